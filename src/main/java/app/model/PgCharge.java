package app.model;

public class PgCharge {
    public String chargeType;
    public String chargeValue;
    public String gatewayId;
    public String code;
    public String b;
    public String a;
    public String c;
    public double pgCharge;
    public String pgChargeType;
    public int paymentModeId;
}
