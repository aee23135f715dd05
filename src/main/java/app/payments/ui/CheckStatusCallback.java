/*
 * Receives the reply to a status request started by TransactionAdapter.checkTransactionStatus.
 * Both callbacks swap the progress bar back for the check-status button. A success reply shows the
 * returned status in a dialog titled with the transaction id, then sends message 0 to
 * PaymentSession.handler. A failure reply shows its error text when there is one, and a network
 * error shows the error string.
 */
package app.payments.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.payment.link.PaymentSession;
import app.dmt.util.MessageUtils;
import app.dmt.util.ResponseCallback;
import app.dmt.util.ResponseParser;
import app.ui.util.UiHelper;

public class CheckStatusCallback implements ResponseCallback {
    public final TransactionAdapter adapter;
    public final FrameLayout layout;
    public final ProgressBar progressBar;
    public final String transactionId;

    public CheckStatusCallback(TransactionAdapter adapter, FrameLayout layout, ProgressBar progressBar, String transactionId) {
        this.adapter = adapter;
        this.layout = layout;
        this.progressBar = progressBar;
        this.transactionId = transactionId;
    }

    @Override
    public void onSuccess(String response) {
        try {
            layout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // A null or empty reply only restores the button and shows nothing. Any exception from
            // parsing or display is caught and printed, so the views restored above stay as set.
            if (response != null) {
                if (!response.equalsIgnoreCase("")) {
                    if (ResponseParser.isSuccess(response)) {
                        String message = ResponseParser.getActionData(response);
                        MessageUtils.showMessage(adapter.context, "#" + transactionId, "Status : " + message, 2);
                        PaymentSession.handler.sendEmptyMessage(0);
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
