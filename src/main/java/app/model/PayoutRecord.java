/*
 * One payout record with bank account, contact, status and money fields, where even amount, TDS
 * and commission are kept as text.
 */
package app.model;

public class PayoutRecord {
    public String tds;
    public String email;
    public String mobile;
    public String accountNumber;
    public String ifscCode;
    public String branchName;
    public String transactionId;
    public String date;
    public String userName;
    public String status;
    public String remark;
    public String amount;
    public String source;
    public String commission;
    public String rrnNumber;

    public PayoutRecord() {
    }

    /**
     * Sets all fifteen String fields in parameter order; because the types match, a misplaced
     * argument such as ifscCode for accountNumber is not caught at compile time.
     */
    public PayoutRecord(String tds, String email, String mobile, String accountNumber, String ifscCode, String branchName, String transactionId, String date, String userName, String status, String remark, String amount, String source, String commission, String rrnNumber) {
        this.tds = tds;
        this.email = email;
        this.mobile = mobile;
        this.accountNumber = accountNumber;
        this.ifscCode = ifscCode;
        this.branchName = branchName;
        this.transactionId = transactionId;
        this.date = date;
        this.userName = userName;
        this.status = status;
        this.remark = remark;
        this.amount = amount;
        this.source = source;
        this.commission = commission;
        this.rrnNumber = rrnNumber;
    }
}
