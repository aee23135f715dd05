/*
 * Charge row for a biller category: charge type, category name and numeric discount.
 */
package app.model;

public class BillerCharge {
    public String chargeType;
    public String categoryName;
    public double discount;
}
