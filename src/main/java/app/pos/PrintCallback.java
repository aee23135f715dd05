/*
 * A print-service callback that only logs the result code it receives; the ReceiptFormatter passed
 * to the constructor is not kept.
 */
package app.pos;

import printer.ipc.OnPrintListener;

public class PrintCallback extends OnPrintListener.Stub {

    public PrintCallback( ReceiptFormatter dialogHelper) {

    }

    /**
     * Implements {@link OnPrintListener}
     */
    @Override
    public void onPrintResult(int resultCode) {
        Logger.logMessage("onPrintResult = " + resultCode);
    }
}
