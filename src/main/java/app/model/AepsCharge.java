package app.model;

public class AepsCharge {
    public String chargeType;
    public String amountRange;
    public double discount;
}
