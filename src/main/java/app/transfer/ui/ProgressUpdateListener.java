/*
 * Handles the reply to a receipt-status request for TransferReceiptScreen. A successful reply
 * stores the parsed progress and receipt on the screen. When showProgress is set, it shows the
 * progress bar and label while progress is under 100 and hides them at 100 or more. A failed reply
 * or a transport error shows an error dialog when a message is available.
 */
package app.transfer.ui;

import android.util.Log;
import android.view.View;

import app.transfer.util.ApiCallback;
import app.transfer.util.DialogUtils;
import app.transfer.util.ResponseParser;

public class ProgressUpdateListener implements ApiCallback {
    public final TransferReceiptScreen screen;

    public ProgressUpdateListener(TransferReceiptScreen transferReceiptScreen) {
        this.screen = transferReceiptScreen;
    }

    @Override // app.transfer.util.ApiCallback
    public void onSuccess(String response) {
        try {
            Log.e(this.screen.tag, "onSuccess: " + response);
            if (response != null) {
                if (ResponseParser.isSuccess(response)) {
                    this.screen.progress = ResponseParser.parseProgress(response);
                    ResponseParser.parseMeta(response);
                    this.screen.receipt = ResponseParser.parseReceipt(response);
                    // The parsed receipt's senderMobile is overwritten with the one from the
                    // screen's own transaction.
                    this.screen.receipt.senderMobile = this.screen.transaction.senderMobile;
                    if (this.screen.showProgress) {
                        // Example: 40.0 shows both views; 100.0 hides them.
                        if (this.screen.progress < 100.0d) {
                            this.screen.progressBar.setVisibility(View.VISIBLE);
                            this.screen.progressLabel.setVisibility(View.VISIBLE);
                            return;
                        }
                        this.screen.progressBar.setVisibility(View.GONE);
                        this.screen.progressLabel.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                String errorMessage = ResponseParser.parseErrorMessage(response);
                if (errorMessage != null) {
                    DialogUtils.showMessage(this.screen.context, "Error", errorMessage, 0);
                }
            }
        } catch (Exception e) {
            // Any exception, including a parse failure, is printed and stops the updates that
            // follow it.
            e.printStackTrace();
        }
    }

    @Override // app.transfer.util.ApiCallback
    public void onError(String error) {
        if (error != null) {
            DialogUtils.showMessage(this.screen.context, "Error", error, 0);
        }
    }
}
