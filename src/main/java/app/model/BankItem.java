package app.model;

import java.io.Serializable;

/**
 * A bank offered for AEPS and Aadhaar Pay: the server's bank_id, bank_name and bank_logo url.
 * Serializable so a list of these can travel in the "bank_list" fragment argument.
 */
public class BankItem implements Serializable {
    public String bankId;
    public String bankName;
    public String bankLogo;
    /** Extra data of the row; the callers pass null. */
    public transient Object extra;

    public BankItem(String bankName, String bankId, String bankLogo) {
        this.bankName = bankName;
        this.bankId = bankId;
        this.bankLogo = bankLogo;
    }

    public BankItem(String bankId, String bankName, String bankLogo, Object extra) {
        this.bankId = bankId;
        this.bankName = bankName;
        this.bankLogo = bankLogo;
        this.extra = extra;
    }
}
