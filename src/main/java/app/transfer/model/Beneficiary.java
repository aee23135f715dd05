package app.transfer.model;

/**
 * The payee of a money transfer. id is the account-verified flag sent with the registration
 * (is_account_verified): true once the account has been validated.
 */
public class Beneficiary {
    public String beneficiaryId;
    public String name;
    public String ifscCode;
    public String bankName;
    public String accountNumber;
    public boolean id;
}
