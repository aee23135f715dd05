/*
 * Plain holder for one transaction row: the customer, policy, user, status, amount, commission,
 * tds and rrn values, all kept as strings.
 */
package app.model;

public class TransactionEntry {
    public String customerName;
    public String customerMobile;
    public String customerEmail;
    public String policyName;
    public String transactionId;
    public String date;
    public String userName;
    public String status;
    public String remark;
    public String amount;
    public String source;
    public String commission;
    public String tds;
    public String rrnNumber;
}
