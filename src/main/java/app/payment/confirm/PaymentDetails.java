/*
 * Plain holder of six payment strings, each null until assigned.
 */
package app.payment.confirm;

public class PaymentDetails {
    public String aadharNumber;
    public String mobile;
    public String amount;
    public String bankId;
    public String bankName;
    public String remark;
}
