/*
 * Bank details of a beneficiary: name, account number, IFSC code, bank and holder name.
 */
package app.model;

public class CdmBankDetails {
    public String beneficiaryName;
    public String accountNumber;
    public String ifscCode;
    public String bankName;
    public String accountHolderName;
}
