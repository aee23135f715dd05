/*
 * Runnable holding an UpdateResult; when the host has a callback, it casts that callback to
 * CardTransactionHandler, throwing ClassCastException for other types, and compares the result
 * with UPDATE_SUCCESS.
 */
package app.bluetooth;

import app.pos.CardTransactionHandler;
import java.util.Objects;

public class UpdateResultNotifier implements Runnable {
    public final CallbackHost presenter;
    public final CallbackHost.UpdateResult result;

    public UpdateResultNotifier(CallbackHost host, CallbackHost.UpdateResult result){
        presenter = host;
        this.result = result;
    }

    @Override
    public void run() {
        CallbackHost.GameCallback cb = presenter.callback;
        if (cb != null){
            CallbackHost.UpdateResult current = result;
            Objects.requireNonNull((CardTransactionHandler) cb);
            // Every value other than UPDATE_SUCCESS takes this branch, null included.
            if (current != CallbackHost.UpdateResult.UPDATE_SUCCESS) {
                CallbackHost.UpdateResult failure = CallbackHost.UpdateResult.UPDATE_FAIL;
            }
        }
    }
}
