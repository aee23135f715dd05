package app.model;

public class BankInfo {
    public String bankId;
    public String bankName;
    public String ifscCode;
}
