package app.model;

/**
 * Payment-gateway charge of one payment mode: pgCharge is a percentage of the amount when
 * pgChargeType is "PERCENT", else a flat charge.
 */
public class PgCharge {
    public double pgCharge;
    public String pgChargeType;
    public int paymentModeId;
}
