/*
 * Plain field holder with no behaviour. Money-like values come as two kinds: amount is a double,
 * while every charge, profit and GST figure is a String that callers parse themselves.
 */
package app.model2;

/**
 * One service transaction as the transaction reports list it (filled by
 * app.dmt.util.ResponseParser.parseTransactions): the customer, amount, status and the charges and
 * profits of each level of the distribution chain.
 */
public class Transaction {
    public String transactionId;
    /**
     * The only money field stored as a number; the per-level profit, charge and GST values below
     * stay as text.
     */
    public double amount;
    public String insertedOn;
    public int insertedBy;
    public String apiProviderTransactionId;
    public String serviceCharge;
    public String customerEmail;
    public String customerMobile;
    public String customerName;
    public int parentId;
    public String paymode;
    public int paymodeId;
    public String rrn;
    public String url;
    public String paymentRef;
    /**
     * The numeric status and its display name are kept separately; nothing here keeps the two
     * consistent.
     */
    public int statusId;
    public String statusName;
    public String transactionSource;
    /**
     * Four fields each for ids, profits, charges, GST on charge and GST reimbursed, always in the
     * level order super distributor, master distributor, distributor, agent.
     */
    public String superDistributorId;
    public String masterDistributorId;
    public String distributorId;
    public String agentId;
    public String superDistributorProfit;
    public String masterDistributorProfit;
    public String distributorProfit;
    public String agentProfit;
    public String superDistributorCharge;
    public String masterDistributorCharge;
    public String distributorCharge;
    public String agentCharge;
    public String superDistributorGstOnCharge;
    public String masterDistributorGstOnCharge;
    public String distributorGstOnCharge;
    public String agentGstOnCharge;
    public String superDistributorGstReimbursed;
    public String masterDistributorGstReimbursed;
    public String distributorGstReimbursed;
    public String agentGstReimbursed;
}
