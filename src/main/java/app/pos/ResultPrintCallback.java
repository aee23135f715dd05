/*
 * A print-service callback that logs the result code and passes "Success" to the listener when the
 * code is 0, and "Fail" for any other code. The ReceiptFormatter argument is not stored.
 */
package app.pos;

import printer.ipc.OnPrintListener;

public class ResultPrintCallback extends OnPrintListener.Stub {
    public final ReceiptPrinter2.MessageListener listener;

    public ResultPrintCallback(ReceiptFormatter receiptFormatter, final ReceiptPrinter2.MessageListener listener) {


        this.listener = listener;
    }

    /**
     * Implements {@link OnPrintListener}
     */
    @Override
    public void onPrintResult(int resultCode) {

        Logger.logMessage("onPrintResult = " + resultCode);
        listener.onMessage(resultCode == 0 ? "Success" : "Fail");
    }
}
