/*
 * Holder of one charge row with its type, amount range and channel as text and a numeric discount.
 */
package app.model;

public class DmtCharge {
    public String chargeType;
    public String amountRange;
    public String channel;
    public double discount;
}
