/*
 * Holder of one charge row with its type, operator name and a numeric discount.
 */
package app.model;

public class RechargeCharge {
    public String chargeType;
    public String operatorName;
    public double discount;
}
