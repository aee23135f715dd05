package app.model;

public class TransactionRecord {
    public String amount;
    public String transactionId;
    public String mobileNo;
    public String pan;
    public String accountNumber;
    public String customerId;
    public String ifscCode;
    public String branchName;
    public String date;
    public String status;
    public String customerName;
    public String branchCode;
    public String description;
    public String statusId;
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

    public TransactionRecord() {
    }

    public TransactionRecord(String amount, String transactionId, String mobileNo, String pan, String accountNumber, String customerId, String ifscCode, String branchName, String date, String status, String customerName, String branchCode, String description, String statusId, String superDistributorTds, String masterDistributorTds, String distributorTds, String agentTds, String userId, String superDistributorId, String masterDistributorId, String distributorId, String agentId, String superDistributorCommission, String masterDistributorCommission, String distributorCommission, String agentCommission, String discount) {
        this.amount = amount;
        this.transactionId = transactionId;
        this.mobileNo = mobileNo;
        this.pan = pan;
        this.accountNumber = accountNumber;
        this.customerId = customerId;
        this.ifscCode = ifscCode;
        this.branchName = branchName;
        this.date = date;
        this.status = status;
        this.customerName = customerName;
        this.branchCode = branchCode;
        this.description = description;
        this.statusId = statusId;
        this.superDistributorTds = superDistributorTds;
        this.masterDistributorTds = masterDistributorTds;
        this.distributorTds = distributorTds;
        this.agentTds = agentTds;
        this.userId = userId;
        this.superDistributorId = superDistributorId;
        this.masterDistributorId = masterDistributorId;
        this.distributorId = distributorId;
        this.agentId = agentId;
        this.superDistributorCommission = superDistributorCommission;
        this.masterDistributorCommission = masterDistributorCommission;
        this.distributorCommission = distributorCommission;
        this.agentCommission = agentCommission;
        this.discount = discount;
    }
}
