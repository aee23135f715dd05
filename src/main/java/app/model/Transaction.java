/*
 * Mutable record grouping summary fields, detailed provider and commission fields, and
 * payment-link fields, so an instance need not fill every group. The no-argument constructor
 * leaves every string null and every number zero for direct assignment. The twelve-argument
 * constructor fills only the summary group.
 */
package app.model;

public class Transaction {
    public String transactionId;
    /**
     * Amount is kept as text here, while the balances and profits below are doubles.
     */
    public String amount;
    public String description;
    public String status;
    public String mode;
    public String reference;
    public String bankName;
    public String data;

    // Transaction details (ResponseParser.parseTransactionDetails) and the screens that show them.
    public int apiProviderId;
    public String apiProviderTransactionId;
    public String mobile;
    public String bankRrn;
    public String aadharNumber;
    public String businessName;
    public String message;
    public int statusId;
    public String statusName;
    public String insertedOn;
    public String insertedBy;
    public String transactionSource;
    /**
     * These are doubles, so they read 0.0 rather than null when never set.
     */
    public double balanceAmount;
    public double currentBalance;
    public String agentId;
    public String distributorId;
    public String masterDistributorId;
    public String superDistributorId;
    public double agentProfit;
    public double distributorProfit;
    public double masterDistributorProfit;
    public double superDistributorProfit;
    /**
     * Charges, GST and reimbursement values are held as strings, unlike the profit doubles above.
     */
    public String agentCharge;
    public String distributorCharge;
    public String masterDistributorCharge;
    public String superDistributorCharge;
    public String agentGstOnCharge;
    public String distributorGstOnCharge;
    public String masterDistributorGstOnCharge;
    public String superDistributorGstOnCharge;
    public String agentGstReimbursed;
    public String distributorGstReimbursed;
    public String masterDistributorGstReimbursed;
    public String superDistributorGstReimbursed;

    // Payment-link / collection transactions.
    public String name;
    public String email;
    public String time;
    public String payLink;
    public int type;
    public String url;
    public String rrn;
    public String paymentRef;
    public String paymode;
    public int paymodeId;
    public int parentId;
    public String serviceCharge;
    public String customerName;
    public String customerMobile;
    public String customerEmail;

    public Transaction() {
    }

    /**
     * Stores eight of the twelve arguments: date, refId, statusCode and time are accepted but not
     * kept, and the first argument becomes transactionId.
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
