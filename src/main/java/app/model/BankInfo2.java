package app.model;

public class BankInfo2 {
    public String bankName;
    public String ifscCode;
    public String bankId;
    public boolean neftAvailable;
    public boolean impsAvailable;
    public boolean accountVerificationAvailable;
    public String code;
    public String name;
    public String bankCode;
    public String bankLogo;
}
