/*
 * Holds one account's contact details, shop, address and a numeric running totalAmount.
 */
package app.model;

public class KhataAccount {
    public String khataAccountId;
    public String accountType;
    public String name;
    public String mobile;
    public String mail;
    public String shopName;
    public String address;
    public double totalAmount;

    public KhataAccount() {
    }

    /**
     * Takes all eight fields in declaration order; all but totalAmount are Strings, so the
     * compiler cannot catch two text arguments given in the wrong order.
     */
    public KhataAccount(String khataAccountId, String accountType, String name, String mobile, String mail, String shopName, String address, double totalAmount) {
        this.khataAccountId = khataAccountId;
        this.accountType = accountType;
        this.name = name;
        this.mobile = mobile;
        this.mail = mail;
        this.shopName = shopName;
        this.address = address;
        this.totalAmount = totalAmount;
    }
}
