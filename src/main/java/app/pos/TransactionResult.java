package app.pos;

/**
 * Currencies a payment can be taken in, with their ISO 4217 numeric code.
 */
public enum TransactionResult {
    INR("356");

    public final String currencyCode;

    TransactionResult(String currencyCode) {
        this.currencyCode = currencyCode;
    }
}
