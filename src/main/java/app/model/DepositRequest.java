package app.model;

public class DepositRequest {
    public double amount;
    public String transactionId;
    public String paymode;
    public String remarks;
    public int payMode;
    public int status;
    public String insertedDate;
    public String statusName;
    public String payModeName;
    public String vpaId;
    public String proof;
    public boolean verified;
    public boolean needProof;
    public boolean proofUploaded;
    public String remark;
}
