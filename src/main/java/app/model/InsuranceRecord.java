/*
 * Flat record of one insurance entry: the customer and policy details, its status, and for each of
 * four levels from super distributor down to agent an id, a TDS value and a commission.
 */
package app.model;

public class InsuranceRecord {
    public String insuranceId;
    public String customerName;
    public String customerNumber;
    public String insuranceDate;
    public String statusName;
    public double amount;
    public String insuranceType;
    public String transactionId;
    public String customerDob;
    public String customerEmail;
    public String partnerName;
    public String statusId;
    /**
     * Every TDS, id and commission field is text; amount is the only numeric field, so any sum
     * over the others needs parsing first.
     */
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
