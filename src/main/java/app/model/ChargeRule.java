package app.model;

/**
 * The card entered for a card top-up: holder name, number, expiry and CVV.
 */
public class ChargeRule {
    public String cardName;
    public String cardNumber;
    public String cardExpiryMonth;
    public String cardExpiryYear;
    public String cardCvv;
}
