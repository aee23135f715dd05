package app.pos;

/**
 * Currencies a payment can be taken in, with their ISO 4217 numeric code.
 */
public enum TransactionResult {
    INR("356");

    public final String code;

    TransactionResult(String code) {
        this.code = code;
    }
}
