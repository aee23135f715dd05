package app.aeps.ui;

/**
 * Starting values for the AEPS receipt screens.
 */
public class ReceiptConfig {
    public static ReceiptContract.ReceiptState defaultState = ReceiptContract.ReceiptState.SHOWN;
}
