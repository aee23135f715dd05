/*
 * Collects a merchant's business, KYC, address and registration details together with a list of
 * BankAccount2 entries.
 */
package app.model;

import java.util.ArrayList;

public class MerchantInfo {
    public String businessName;
    public String orgName;
    public String userLogo;
    public String category;
    public String kycCompletionDate;
    /**
     * isLorvitor is text rather than a boolean, so tests on it compare strings.
     */
    public String isLorvitor;
    public String agentName;
    public String registeredAddress;
    public String panNumber;
    public String compCode;
    public String department;
    public String validity;
    public String state;
    /**
     * Holds the list passed in, not a copy; after the empty constructor it stays null until set.
     */
    public ArrayList<BankAccount2> bankAccounts;

    public MerchantInfo() {
    }

    /**
     * Copies fourteen arguments in declaration order; the thirteen Strings can be swapped without
     * any compiler error.
     */
    public MerchantInfo(String businessName, String orgName, String userLogo, String category, String kycCompletionDate, String isLorvitor, String agentName, String registeredAddress, String panNumber, String compCode, String department, String validity, String state, ArrayList<BankAccount2> bankAccounts) {
        this.businessName = businessName;
        this.orgName = orgName;
        this.userLogo = userLogo;
        this.category = category;
        this.kycCompletionDate = kycCompletionDate;
        this.isLorvitor = isLorvitor;
        this.agentName = agentName;
        this.registeredAddress = registeredAddress;
        this.panNumber = panNumber;
        this.compCode = compCode;
        this.department = department;
        this.validity = validity;
        this.state = state;
        this.bankAccounts = bankAccounts;
    }
}
