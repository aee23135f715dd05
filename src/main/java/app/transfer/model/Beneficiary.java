package app.transfer.model;

/**
 * The payee of a money transfer. accountVerified is the flag sent with the registration
 * (is_account_verified): true once the account has been validated.
 */
public class Beneficiary {
    public String beneficiaryId;
    public String name;
    public String ifscCode;
    public String bankName;
    public String accountNumber;
    public boolean accountVerified;
}
