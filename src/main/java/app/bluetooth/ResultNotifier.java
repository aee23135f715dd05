/*
 * Runnable that, when the owner has a listener, only checks that it casts to a non-null
 * CardTransactionHandler; a listener of another type throws ClassCastException.
 */
package app.bluetooth;

import app.pos.CardTransactionHandler;

import java.util.Objects;

public class ResultNotifier implements Runnable {

    public final CallbackHost owner;

    public ResultNotifier(CallbackHost owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CallbackHost.GameCallback listener = owner.listener;
        if (listener != null) {
            Objects.requireNonNull((CardTransactionHandler) listener);
        }
    }
}
