/*
 * Holds one transaction row with its customer contacts, reference id, status and a url, all kept
 * as strings.
 */
package app.model;

public class TransactionRecord4 {
    public String transactionId;
    public String amount;
    public String customerEmail;
    public String customerMobile;
    public String insertedOn;
    public String referenceId;
    public String statusName;
    public String statusId;
    public String url;

    public TransactionRecord4() {
    }

    /**
     * Assigns each argument to the field of the same name. All nine parameters are Strings, so a
     * swapped pair such as statusName and statusId is not caught by the compiler.
     */
    public TransactionRecord4(String transactionId, String amount, String customerEmail, String customerMobile, String insertedOn, String referenceId, String statusName, String statusId, String url) {
        this.transactionId = transactionId;
        this.amount = amount;
        this.customerEmail = customerEmail;
        this.customerMobile = customerMobile;
        this.insertedOn = insertedOn;
        this.referenceId = referenceId;
        this.statusName = statusName;
        this.statusId = statusId;
        this.url = url;
    }
}
