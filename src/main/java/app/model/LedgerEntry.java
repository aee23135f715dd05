/*
 * One ledger line with id, amount, time, code, mobile and comments, all held as text.
 */
package app.model;

public class LedgerEntry {
    public String transactionId;
    public String amount;
    public String insertedOn;
    public String compCode;
    public String mobile;
    public String comments;

    public LedgerEntry() {
    }

    /**
     * Assigns the six fields in parameter order; amount stays a String, so callers must parse it
     * before doing arithmetic.
     */
    public LedgerEntry(String transactionId, String amount, String insertedOn, String compCode, String mobile, String comments) {
        this.transactionId = transactionId;
        this.amount = amount;
        this.insertedOn = insertedOn;
        this.compCode = compCode;
        this.mobile = mobile;
        this.comments = comments;
    }
}
