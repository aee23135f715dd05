/*
 * Holder of one charge row with its type, amount range and a numeric charge.
 */
package app.model;

public class MatmCharge {
    public String chargeType;
    public String amountRange;
    public double charge;
}
