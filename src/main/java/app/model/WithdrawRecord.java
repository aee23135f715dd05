package app.model;

/**
 * Holds one withdrawal row, with its amount as a double.
 */
public class WithdrawRecord {
    public String withdrawBy;
    public String transactionId;
    public String date;
    public String status;
    public String remark;
    public double amount;
}
