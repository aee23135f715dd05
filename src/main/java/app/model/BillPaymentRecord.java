/*
 * Holder for one bill payment record: biller, dates, amount and status as strings, its bill
 * parameters and the raw receipt data.
 */
package app.model;

import java.util.ArrayList;

public class BillPaymentRecord {
    public String agencyName;
    public String mobileNumber;
    public String txnDate;
    public String billDate;
    public String amount;
    public String transactionId;
    public String transactionDate;
    public String statusId;
    public String statusName;
    public String billerType;
    public String billerName;
    /**
     * List of the payment's parameters; it is null when the no-arg constructor is used and nothing
     * sets it.
     */
    public ArrayList<BillParam> lstParamData;
    public String receiptData;

    public BillPaymentRecord() {
    }

    public BillPaymentRecord(String agencyName, String mobileNumber, String txnDate, String billDate, String amount, String transactionId, String transactionDate, String statusId, String statusName, String billerType, String billerName, ArrayList<BillParam> lstParamData, String receiptData) {
        this.agencyName = agencyName;
        this.mobileNumber = mobileNumber;
        this.txnDate = txnDate;
        this.billDate = billDate;
        this.amount = amount;
        this.transactionId = transactionId;
        this.transactionDate = transactionDate;
        this.statusId = statusId;
        this.statusName = statusName;
        this.billerType = billerType;
        this.billerName = billerName;
        // Stores the caller's list itself, not a copy, so later changes to that list show up in
        // this record.
        this.lstParamData = lstParamData;
        this.receiptData = receiptData;
    }
}
