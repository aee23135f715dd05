package app.model;

/**
 * Holds one withdrawal request: header id, amount, bank, transaction and comments.
 */
public class WithdrawRequest {
    public String withdrawRequestHeaderId;
    public String amount;
    public String userBankId;
    public String transactionId;
    public String tranDate;
    public String comments;
}
