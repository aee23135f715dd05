/*
 * Holder of one charge row keyed by operator, set-top box type and duration, with a numeric
 * discount.
 */
package app.model;

public class DthCharge {
    public String chargeType;
    public String operatorName;
    public double discount;
    public String setTopBoxType;
    public String duration;
}
