/*
 * Receives the reply to a refund request sent from the refund dialog in TransactionAdapter. Any
 * server reply hides both the progress bar and the refund button, and the button stays hidden
 * until the row is bound again. A network error brings the button back instead. A success reply
 * shows the returned status in a dialog titled with the transaction id, and a failure reply shows
 * the server's error text if there is one.
 */
package app.payments.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.dmt.util.MessageUtils;
import app.dmt.util.ResponseCallback;
import app.dmt.util.ResponseParser;
import app.ui.util.UiHelper;

public class RefundStatusCallback implements ResponseCallback {
    public final TransactionAdapter adapter;
    public final FrameLayout layout;
    public final ProgressBar progressBar;
    public final String transactionId;

    public RefundStatusCallback(TransactionAdapter adapter, FrameLayout layout, ProgressBar progressBar, String transactionId) {
        this.adapter = adapter;
        this.layout = layout;
        this.progressBar = progressBar;
        this.transactionId = transactionId;
    }

    @Override
    public void onSuccess(String response) {
        try {
            layout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // Null or empty replies show nothing, and exceptions are printed rather than passed
            // on.
            if (response != null) {
                if (!response.equalsIgnoreCase("")) {
                    if (ResponseParser.isSuccess(response)) {
                        String message = ResponseParser.getActionData(response);
                        MessageUtils.showMessage(adapter.context, "#" + transactionId, "Status : " + message, 2);
                    } else {
                        String errorMessage = ResponseParser.getErrorMessage(response);
                        if (errorMessage != null) {
                            MessageUtils.showMessage(adapter.context, "Error", errorMessage, 0);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, TransactionAdapter.TAG);
        layout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if (error != null) {
            MessageUtils.showMessage(adapter.context, "Error", error, 0);
        }
    }
}
