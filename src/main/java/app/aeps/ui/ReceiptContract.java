package app.aeps.ui;

/**
 * States of an AEPS receipt screen.
 */
public interface ReceiptContract {
    enum ReceiptState {
        /** The receipt as first shown, before any share, print or close. */
        SHOWN
    }
}
