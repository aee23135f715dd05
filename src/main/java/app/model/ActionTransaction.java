/*
 * Plain holder of twelve string fields for one transaction entry, with no behaviour beyond
 * assignment. Amounts and dates stay strings, so any parsing or formatting happens in the code
 * that reads them.
 */
package app.model;

public class ActionTransaction {
    public String strName;
    public String strMobile;
    public String strEmail;
    public String strKhataId;
    public String strTxnType;
    public String strAmount;
    public String strSrvId;
    public String strSrc;
    public String strTxnId;
    public String strTxnDate;
    public String strDueDate;
    public String strRemarks;

    public ActionTransaction() {
    }

    /**
     * Assigns by position. All twelve parameters are String, so two swapped arguments at a call
     * site still compile and silently store values in the wrong fields.
     */
    public ActionTransaction(String strName, String strMobile, String strEmail, String strKhataId, String strTxnType, String strAmount, String strSrvId, String strSrc, String strTxnId, String strTxnDate, String strDueDate, String strRemarks) {
        this.strName = strName;
        this.strMobile = strMobile;
        this.strEmail = strEmail;
        this.strKhataId = strKhataId;
        this.strTxnType = strTxnType;
        this.strAmount = strAmount;
        this.strSrvId = strSrvId;
        this.strSrc = strSrc;
        this.strTxnId = strTxnId;
        this.strTxnDate = strTxnDate;
        this.strDueDate = strDueDate;
        this.strRemarks = strRemarks;
    }
}
