package app.model;

/**
 * Holds one transaction row with a numeric amount and commission.
 */
public class TransactionRecord3 {
    public String mobileNumber;
    public String transactionId;
    public String date;
    public String status;
    public double amount;
    public double commission;
}
