/*
 * One bill parameter as a name/value pair, plus the column label and value it shows as on a
 * receipt.
 */
package app.model;

public class BillParam {
    public String paramName;
    public String paramValue;
    public String receiptColumn;
    public String receiptValue;

    public BillParam() {
    }

    public BillParam(String paramName, String paramValue, String receiptColumn, String receiptValue) {
        this.paramName = paramName;
        this.paramValue = paramValue;
        this.receiptColumn = receiptColumn;
        this.receiptValue = receiptValue;
    }
}
