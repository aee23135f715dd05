/*
 * Shared holder for beneficiary rows and withdrawal history entries. Each constructor fills its
 * own subset of fields and leaves the rest null or 0.0, so readers must know which constructor
 * built an object.
 */
package app.model;

public class Beneficiary {
    public String searchKey;
    public String id;
    public double amount;
    public String name;
    public String accountNumber;
    public String bankName;
    public String date;
    public String status;
    public String charges;
    public String mode;
    public String remarks;
    public String transactionId;
    public String tranDate;
    public String comments;
    public String statusName;
    public String payModeName;
    public double serviceCharge;
    public String ifscCode;

    public Beneficiary() {
    }

    /**
     * Fills the beneficiary-row fields. searchKey is the eighth parameter although it is the first
     * field, and mode, remarks, transactionId, ifscCode and the other history fields stay unset.
     */
    public Beneficiary(String id, double amount, String name, String accountNumber, String bankName,
                       String date, String status, String searchKey, String charges) {
        this.id = id;
        this.amount = amount;
        this.name = name;
        this.accountNumber = accountNumber;
        this.bankName = bankName;
        this.date = date;
        this.status = status;
        this.searchKey = searchKey;
        this.charges = charges;
    }

    /** Copy of a withdrawal entry as the withdraw history shows it. */
    public Beneficiary(String name, double amount, String mode, String tranDate, String transactionId,
                       String statusName, String remarks, String payModeName, double serviceCharge) {
        // Only name and amount overlap with the other constructor; id, accountNumber, bankName,
        // date, status, searchKey and charges stay null here.
        this.name = name;
        this.amount = amount;
        this.mode = mode;
        this.tranDate = tranDate;
        this.transactionId = transactionId;
        this.statusName = statusName;
        this.remarks = remarks;
        this.payModeName = payModeName;
        this.serviceCharge = serviceCharge;
    }
}
