/*
 * Runnable carrying a host and a byte array; when the host has a callback, run() casts it to
 * CardTransactionHandler, so any other callback type throws ClassCastException.
 */
package app.bluetooth;

import app.pos.CardTransactionHandler;
import java.util.Objects;

public class DataNotifier implements Runnable {
    public final CallbackHost presenter;
    public final byte[] data;

    public DataNotifier(CallbackHost host, byte[] data){
        presenter = host;
        this.data = data;
    }

    @Override
    public void run() {
        CallbackHost.GameCallback cb = presenter.callback;
        if (cb != null){
            Objects.requireNonNull((CardTransactionHandler) cb);
        }
    }
}
