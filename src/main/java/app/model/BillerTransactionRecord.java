/*
 * Holder for one biller transaction: biller, customer mobile, status, amount, commission and
 * reference numbers. All are kept as unparsed strings, so any sum or comparison must parse them
 * first.
 */
package app.model;

public class BillerTransactionRecord {
    public String billerName;
    public String billerType;
    public String mobile;
    public String tds;
    public String transactionId;
    public String date;
    public String userName;
    public String status;
    public String remark;
    public String amount;
    public String source;
    public String commission;
    public String rrnNumber;

    public BillerTransactionRecord() {
    }

    /**
     * Thirteen positional String parameters assigned in order; a swapped argument compiles and
     * stores data in the wrong field.
     */
    public BillerTransactionRecord(String billerName, String billerType, String mobile, String tds, String transactionId, String date, String userName, String status, String remark, String amount, String source, String commission, String rrnNumber) {
        this.billerName = billerName;
        this.billerType = billerType;
        this.mobile = mobile;
        this.tds = tds;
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
