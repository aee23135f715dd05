package app.transfer.ui;

import android.util.Log;
import android.widget.TextView;

import in.co.gurupay.R;

import app.transfer.util.ApiCallback;
import app.transfer.util.ResponseParser;

/**
 * Handles the transfer result. On success the dialog shows success, is made non-dismissible, and
 * the receipt opens with the returned transaction id.
 */
public class TransactionStatusListener implements ApiCallback {
    public final TransferAmountFragment fragment;

    public TransactionStatusListener(TransferAmountFragment transferAmountFragment) {
        this.fragment = transferAmountFragment;
    }

    @Override // app.transfer.util.ApiCallback
    public void onSuccess(String str) {
        try {
            Log.e(this.fragment.tag, "onSuccess: " + str);
            this.fragment.nextButton.setText("Next");
            this.fragment.nextButton.setEnabled(true);
            this.fragment.progressBar.setVisibility(8);
            if (str != null) {
                if (ResponseParser.isSuccess(str)) {
                    ((TextView) this.fragment.progressDialog.dialog.findViewById(R.id.tvPosProgress)).setText("Transaction Successful");
                    TransferAmountFragment transferAmountFragment = this.fragment;
                    transferAmountFragment.progressDialog.showStatusImage(transferAmountFragment.context, true);
                    // Success is the only path that makes the dialog non-dismissible. Every
                    // failure path makes it dismissible.
                    this.fragment.progressDialog.setHomeButtonVisible(false);
                    String parseTransactionId = ResponseParser.parseTransactionId(str);
                    // amount is stored on the fragment before showReceipt is called with it.
                    this.fragment.amount = ResponseParser.parseAmount(str);
                    TransferAmountFragment.showReceipt(this.fragment, parseTransactionId);
                    // The return means the error branch below runs only for responses that are not
                    // a success.
                    return;
                }
                String parseErrorMessage = ResponseParser.parseErrorMessage(str);
                // A failure with no parsable error message shows a generic message.
                if (parseErrorMessage == null) {
                    parseErrorMessage = "Something went wrong.";
                }
                if (parseErrorMessage != null) {
                    this.fragment.progressDialog.setProgressText("Transaction Failed! \n" + parseErrorMessage);
                    TransferAmountFragment transferAmountFragment = this.fragment;
                    transferAmountFragment.progressDialog.showStatusImage(transferAmountFragment.context, false);
                    this.fragment.progressDialog.setHomeButtonVisible(true);
                }
            }
        } catch (Exception e) {
            // Exceptions are only logged here, and the progress dialog keeps its current state.
            e.printStackTrace();
        }
    }

    @Override // app.transfer.util.ApiCallback
    public void onError(String str) {
        this.fragment.progressBar.setVisibility(8);
        this.fragment.nextButton.setText("Next");
        this.fragment.nextButton.setEnabled(true);
        if (str != null) {
            this.fragment.progressDialog.setProgressText("Transaction Failed! \n" + str);
            TransferAmountFragment transferAmountFragment = this.fragment;
            transferAmountFragment.progressDialog.showStatusImage(transferAmountFragment.context, false);
            this.fragment.progressDialog.setHomeButtonVisible(true);
        }
    }
}
