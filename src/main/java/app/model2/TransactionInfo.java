/*
 * Plain holder for one payment transaction's details; every field is a string except amount, a
 * double that defaults to 0.
 */
package app.model2;

public class TransactionInfo {
    public String transactionId;
    public String transactionReference;
    public String transactionStatus;
    public String paymentMode;
    public String merchantName;
    public String merchantCode;
    public String remark;
    public String timestamp;
    public String currency;
    public double amount;
}
