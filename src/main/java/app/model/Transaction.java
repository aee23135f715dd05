package app.model;

public class Transaction {
    public String transactionId;
    public String amount;
    public String description;
    public String status;
    public String mode;
    public String reference;
    public String bankName;
    public String data;
    /**
     * date, refId, statusCode and time are accepted but not stored; transactionId is taken from
     * title.
     */
    public Transaction(String title, String description, String date, String status, String amount,
                       String refId,String mode,String reference,String statusCode,String bankName,
                       String data,String time) {
        this.transactionId = title;
        this.description = description;
        this.status = status;
        this.amount = amount;
        this.mode = mode;
        this.reference = reference;
        this.bankName = bankName;
        this.data = data;
    }
}
