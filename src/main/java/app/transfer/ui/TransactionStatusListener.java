/*
 * Handles the reply to the transfer request made from TransferAmountFragment. Both callbacks first
 * restore the Next button and hide the progress bar. On success the progress dialog reports
 * success and hides its home button, and the parsed transaction id and amount lead to showReceipt.
 * On a failed reply or a transport error, the dialog shows "Transaction Failed!" with the reason,
 * a failure image and its home button.
 */
package app.transfer.ui;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import in.co.gurupay.R;

import app.transfer.util.ApiCallback;
import app.transfer.util.ResponseParser;

public class TransactionStatusListener implements ApiCallback {
    public final TransferAmountFragment fragment;

    public TransactionStatusListener(TransferAmountFragment transferAmountFragment) {
        this.fragment = transferAmountFragment;
    }

    @Override // app.transfer.util.ApiCallback
    public void onSuccess(String response) {
        try {
            Log.e(this.fragment.tag, "onSuccess: " + response);
            // The reset happens before the reply is examined, so a null reply or a parse exception
            // still leaves the button usable again.
            this.fragment.nextButton.setText("Next");
            this.fragment.nextButton.setEnabled(true);
            this.fragment.progressBar.setVisibility(View.GONE);
            if (response != null) {
                if (ResponseParser.isSuccess(response)) {
                    ((TextView) this.fragment.progressDialog.dialog.findViewById(R.id.tvPosProgress)).setText("Transaction Successful");
                    TransferAmountFragment transferAmountFragment = this.fragment;
                    transferAmountFragment.progressDialog.showStatusImage(transferAmountFragment.context, true);
                    this.fragment.progressDialog.setHomeButtonVisible(false);
                    String transactionId = ResponseParser.parseTransactionId(response);
                    // amount is set on the fragment before showReceipt runs, so the fragment holds
                    // this reply's amount during that call.
                    this.fragment.amount = ResponseParser.parseAmount(response);
                    TransferAmountFragment.showReceipt(this.fragment, transactionId);
                    return;
                }
                String errorMessage = ResponseParser.parseErrorMessage(response);
                // A failure with no parsable error message shows a generic message.
                if (errorMessage == null) {
                    errorMessage = "Something went wrong.";
                }
                if (errorMessage != null) {
                    this.fragment.progressDialog.setProgressText("Transaction Failed! \n" + errorMessage);
                    TransferAmountFragment transferAmountFragment = this.fragment;
                    transferAmountFragment.progressDialog.showStatusImage(transferAmountFragment.context, false);
                    this.fragment.progressDialog.setHomeButtonVisible(true);
                }
            }
        } catch (Exception e) {
            // Exceptions, for example from a missing tvPosProgress view, are printed; the steps
            // after the failing one do not run.
            e.printStackTrace();
        }
    }

    @Override // app.transfer.util.ApiCallback
    public void onError(String error) {
        this.fragment.progressBar.setVisibility(View.GONE);
        this.fragment.nextButton.setText("Next");
        this.fragment.nextButton.setEnabled(true);
        // A null error only resets the button and bar; the dialog keeps its current text.
        if (error != null) {
            this.fragment.progressDialog.setProgressText("Transaction Failed! \n" + error);
            TransferAmountFragment transferAmountFragment = this.fragment;
            transferAmountFragment.progressDialog.showStatusImage(transferAmountFragment.context, false);
            this.fragment.progressDialog.setHomeButtonVisible(true);
        }
    }
}
