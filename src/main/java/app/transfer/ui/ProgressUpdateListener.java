package app.transfer.ui;

import android.util.Log;

import app.transfer.util.ApiCallback;
import app.transfer.util.DialogUtils;
import app.transfer.util.ResponseParser;

/**
 * Fetches transfer progress for the receipt screen and stores the receipt that comes with it.
 */
public class ProgressUpdateListener implements ApiCallback {
    public final TransferReceiptScreen screen;

    public ProgressUpdateListener(TransferReceiptScreen transferReceiptScreen) {
        this.screen = transferReceiptScreen;
    }

    @Override // app.transfer.util.ApiCallback
    public void onSuccess(String str) {
        try {
            Log.e(this.screen.tag, "onSuccess: " + str);
            if (str != null) {
                if (ResponseParser.isSuccess(str)) {
                    this.screen.progress = ResponseParser.parseProgress(str);
                    ResponseParser.parseMeta(str);
                    this.screen.receipt = ResponseParser.parseReceipt(str);
                    // The receipt takes senderMobile from the screen's transaction, replacing the
                    // parsed value.
                    this.screen.receipt.senderMobile = this.screen.transaction.senderMobile;
                    // The bar and label show while progress is below 100 and hide at 100 or above.
                    // When showProgress is false, neither changes.
                    if (this.screen.showProgress) {
                        if (this.screen.progress < 100.0d) {
                            // 0 is View.VISIBLE. 8 is View.GONE.
                            this.screen.progressBar.setVisibility(0);
                            this.screen.progressLabel.setVisibility(0);
                            return;
                        }
                        this.screen.progressBar.setVisibility(8);
                        this.screen.progressLabel.setVisibility(8);
                        return;
                    }
                    return;
                }
                String parseErrorMessage = ResponseParser.parseErrorMessage(str);
                if (parseErrorMessage != null) {
                    // An error shows a dialog but leaves progress and receipt unchanged.
                    DialogUtils.showMessage(this.screen.context, "Error", parseErrorMessage, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // app.transfer.util.ApiCallback
    public void onError(String str) {
        if (str != null) {
            DialogUtils.showMessage(this.screen.context, "Error", str, 0);
        }
    }
}
