/*
 * One service transaction with ids, amount, provider details, coupon data and, for four levels
 * from super distributor down to agent, an id, a TDS value and a commission.
 */
package app.model;

public class ServiceTransaction {
    public String transactionId;
    public double amount;
    public String utiApplicationNo;
    public String operatorTransactionId;
    public String providerTransactionDate;
    public String statusName;
    /**
     * statusId is an int, while statusName carries its display text; amount is the only double,
     * and coupon and payout figures are Strings.
     */
    public int statusId;
    public String insertedBy;
    public String couponType;
    public String couponAmount;
    public String superDistributorTds;
    public String masterDistributorTds;
    public String distributorTds;
    public String agentTds;
    public String userId;
    public String superDistributorId;
    public String masterDistributorId;
    public String distributorId;
    public String agentId;
    public String superDistributorCommission;
    public String masterDistributorCommission;
    public String distributorCommission;
    public String agentCommission;
    public String discount;
}
