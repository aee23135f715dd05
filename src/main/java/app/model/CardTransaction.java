/*
 * Holder for one card transaction and its receipt details. It has only the default constructor, so
 * every field starts null or 0.0 until set. Only tds, amount and commission are doubles;
 * statusCode, approvalCode and the other receipt values stay strings.
 */
package app.model;

public class CardTransaction {
    public String cardNumber;
    public double tds;
    public String transactionId;
    public String date;
    public String userName;
    public String status;
    public double amount;
    public double commission;
    public String rrnNumber;
    public String customerMobile;
    public String apiProviderName;
    public String batchNumber;
    public String invoiceNumber;
    public String cardType;
    public String statusCode;
    public String approvalCode;
    public String applicationIdentifier;
    public String applicationName;
    public String message;
    public String businessName;
    public String compCode;
    public String terminalId;
    public String merchantId;
    public String transactionType;
}
