/*
 * One entry of an account ledger tied to a khataAccountId, with its type, amount, service, mode,
 * transaction id, dates and remarks, all as text.
 */
package app.model;

public class LedgerEntry2 {
    public String khataAccountId;
    public String transactionType;
    public String amount;
    public String service;
    public String mode;
    public String txnId;
    public String txnDate;
    public String dueDate;
    public String remarks;

    public LedgerEntry2() {
    }

    /**
     * Copies nine String arguments in order, so a swapped pair such as txnDate and dueDate
     * compiles without complaint; the amount and dates stay unparsed.
     */
    public LedgerEntry2(String khataAccountId, String transactionType, String amount, String service, String mode, String txnId, String txnDate, String dueDate, String remarks) {
        this.khataAccountId = khataAccountId;
        this.transactionType = transactionType;
        this.amount = amount;
        this.service = service;
        this.mode = mode;
        this.txnId = txnId;
        this.txnDate = txnDate;
        this.dueDate = dueDate;
        this.remarks = remarks;
    }
}
