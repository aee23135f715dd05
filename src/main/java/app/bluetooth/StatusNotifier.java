/*
 * Runnable that, when the host has a callback, only checks that it is a CardTransactionHandler;
 * any other callback type makes run() throw ClassCastException.
 */
package app.bluetooth;

import app.pos.CardTransactionHandler;
import java.util.Objects;

public class StatusNotifier implements Runnable {
    public final CallbackHost presenter;

    public StatusNotifier(CallbackHost host){
        presenter = host;
    }

    @Override
    public void run() {
        CallbackHost.GameCallback cb = presenter.callback;
        if (cb != null){
            Objects.requireNonNull((CardTransactionHandler) cb);
        }
    }
}
