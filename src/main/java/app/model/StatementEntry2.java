/*
 * One transaction line with Aadhaar number, type, account, message, id, TDS, date, status, amount,
 * commission and RRN, all as text.
 */
package app.model;

public class StatementEntry2 {
    public String aadharNumber;
    public String transactionType;
    public String accountNumber;
    public String vendorMessage;
    public String transactionId;
    public String tds;
    public String date;
    public String status;
    public String amount;
    public String commission;
    public String rrnNumber;
}
