/*
 * Holds one row of a charge table as four text fields, set either one by one after the empty
 * constructor or all at once by the four-argument one.
 */
package app.model;

public class ChargeSlab {
    public String amountRange;
    public String payMode;
    public String charge;
    public String taxValue;

    public ChargeSlab() {
    }

    public ChargeSlab(String amountRange, String payMode, String charge, String taxValue) {
        this.amountRange = amountRange;
        this.payMode = payMode;
        this.charge = charge;
        this.taxValue = taxValue;
    }
}
