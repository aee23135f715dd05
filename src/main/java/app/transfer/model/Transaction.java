package app.transfer.model;

/**
 * One money transfer as the receipt shows and prints it. A transfer may be split into several
 * parts; each part is a Transaction too, with its transferAmount (amount) and status.
 */
public class Transaction {
    public String txnId;
    public String dateTime;
    public String senderName;
    public String senderMobile;
    public String beneficiaryName;
    public String accountNumber;
    public String bankName;
    public String ifscCode;
    public String agentName;
    public String referenceNumber;
    public boolean imps;
    public String status;
    public String statusMessage;
    public double amount;
    public double transferAmount;
}
