/*
 * Runnable that passes a stored ResultCode to the host's callback through onTransactionResult,
 * casting it to CardTransactionHandler first; with no callback set the result is dropped.
 */
package app.bluetooth;

import app.pos.CardTransactionHandler;

public class ResultDispatcher implements Runnable {
    public final CallbackHost presenter;
    public final CallbackHost.ResultCode result;

    public ResultDispatcher(CallbackHost host, CallbackHost.ResultCode result){
        presenter = host;
        this.result = result;
    }

    @Override
    public void run() {
        CallbackHost.GameCallback cb = presenter.callback;
        if (cb != null){
            ((CardTransactionHandler) cb).onTransactionResult(result);
        }
    }
}
