package com.pos.app;

/**
 * Callbacks of a card transaction on the terminal.
 */
public class TransactionFlow {
    /** Told how the transaction went. */
    public interface Callback {
    }

    /** Told when the transaction failed, with the reason. */
    public interface FailureCallback extends Callback {
        void onFailure(String message);
    }
}
