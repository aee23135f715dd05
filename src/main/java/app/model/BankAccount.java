/*
 * Holder of seventeen string fields for one saved bank account of the user. Flags such as
 * isPreferredBank, impsAvailable, neftAvailable, isPayAccept and isSelf are strings, not booleans,
 * so callers compare their text rather than test them.
 */
package app.model;

public class BankAccount {
    public String bankName;
    public String branch;
    public String accountName;
    public String accountNumber;
    public String ifscCode;
    public String bankId;
    public String isPreferredBank;
    public String preferredSequenceOrder;
    public String userBankId;
    public String status;
    public String impsAvailable;
    public String neftAvailable;
    public String accountVerificationAvailable;
    public String bankLogo;
    public String isPayAccept;
    public String isPayAcceptShow;
    public String isSelf;

    public BankAccount() {
    }

    /**
     * Positional constructor taking seventeen Strings in the listed order. Because every parameter
     * has the same type, a misordered argument compiles and silently lands in the wrong field, for
     * example when accountName and accountNumber are swapped.
     */
    public BankAccount(String bankName, String branch, String accountName, String accountNumber, String ifscCode, String bankId, String isPreferredBank, String preferredSequenceOrder, String userBankId, String status, String impsAvailable, String neftAvailable, String accountVerificationAvailable, String bankLogo, String isPayAccept, String isPayAcceptShow, String isSelf) {
        this.bankName = bankName;
        this.branch = branch;
        this.accountName = accountName;
        this.accountNumber = accountNumber;
        this.ifscCode = ifscCode;
        this.bankId = bankId;
        this.isPreferredBank = isPreferredBank;
        this.preferredSequenceOrder = preferredSequenceOrder;
        this.userBankId = userBankId;
        this.status = status;
        this.impsAvailable = impsAvailable;
        this.neftAvailable = neftAvailable;
        this.accountVerificationAvailable = accountVerificationAvailable;
        this.bankLogo = bankLogo;
        this.isPayAccept = isPayAccept;
        this.isPayAcceptShow = isPayAcceptShow;
        this.isSelf = isSelf;
    }
}
