/*
 * One settlement with its id, date and status as text and amount, commission and TDS as doubles.
 */
package app.model;

public class SettlementRecord {
    public String transactionId;
    public String date;
    public String status;
    public double amount;
    public double commission;
    public double tds;
}
