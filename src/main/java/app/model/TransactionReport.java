/*
 * Holds one transaction report row: reference id, service charge, gst, contacts, wallet update
 * time, status, remark, amount, source, commission and rrn. Every value is kept as a string,
 * including the amounts, so callers format or parse them themselves.
 */
package app.model;

public class TransactionReport {
    public String referenceId;
    public String serviceCharge;
    public String gst;
    public String email;
    public String mobile;
    public String updatedOnWallet;
    public String transactionId;
    public String date;
    public String userName;
    public String status;
    public String remark;
    public String amount;
    public String source;
    public String commission;
    public String rrnNumber;

    public TransactionReport() {
    }

    /**
     * Takes all fifteen values positionally, in declaration order. Because every parameter is a
     * String, a misplaced argument, such as gst passed where serviceCharge belongs, still
     * compiles.
     */
    public TransactionReport(String referenceId, String serviceCharge, String gst, String email, String mobile, String updatedOnWallet, String transactionId, String date, String userName, String status, String remark, String amount, String source, String commission, String rrnNumber) {
        this.referenceId = referenceId;
        this.serviceCharge = serviceCharge;
        this.gst = gst;
        this.email = email;
        this.mobile = mobile;
        this.updatedOnWallet = updatedOnWallet;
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
