package app.transfer.ui;

import android.util.Log;
import android.widget.TextView;

import in.co.gurupay.R;

import app.transfer.util.ApiCallback;
import app.transfer.util.ResponseParser;

/**
 * Handles the reply that carries the service charge. Both outcomes restore the Next button and
 * hide the progress bar before parsing, so this happens even if parsing throws.
 */
public class TransferConfirmResultListener implements ApiCallback {
    public final TransferAmountFragment fragment;

    public TransferConfirmResultListener(TransferAmountFragment transferAmountFragment) {
        this.fragment = transferAmountFragment;
    }

    @Override // app.transfer.util.ApiCallback
    public void onSuccess(String str) {
        try {
            Log.e(this.fragment.tag, "onSuccess: " + str);
            this.fragment.nextButton.setText("Next");
            this.fragment.nextButton.setEnabled(true);
            // 8 is View.GONE.
            this.fragment.progressBar.setVisibility(8);
            if (str != null) {
                // On success the progress dialog closes and a dialog shows the rupee resource
                // string, then the charge, then fixed text.
                if (ResponseParser.isSuccess(str)) {
                    this.fragment.progressDialog.dialog.dismiss();
                    this.fragment.serviceCharge = ResponseParser.parseServiceCharge(str);
                    TransferAmountFragment transferAmountFragment = this.fragment;
                    TransferAmountFragment.showServiceChargeDialog(transferAmountFragment, transferAmountFragment.context, "Service Charge", this.fragment.getResources().getString(R.string.rupee) + this.fragment.serviceCharge + " service charge will be applicable for this transaction");
                } else {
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
            }
        } catch (Exception e) {
            // Any exception marks the dialog as failed with a generic message and makes it
            // dismissible.
            e.printStackTrace();
            ((TextView) this.fragment.progressDialog.dialog.findViewById(R.id.tvPosProgress)).setText("Transaction Failed! \nSomething went wrong.");
            TransferAmountFragment transferAmountFragment = this.fragment;
            transferAmountFragment.progressDialog.showStatusImage(transferAmountFragment.context, false);
            this.fragment.progressDialog.setHomeButtonVisible(true);
        }
    }

    @Override // app.transfer.util.ApiCallback
    public void onError(String str) {
        this.fragment.nextButton.setText("Next");
        this.fragment.nextButton.setEnabled(true);
        this.fragment.progressBar.setVisibility(8);
        // A null error leaves the progress dialog as it is.
        if (str != null) {
            this.fragment.progressDialog.setProgressText("Error! \n" + str);
            TransferAmountFragment transferAmountFragment = this.fragment;
            transferAmountFragment.progressDialog.showStatusImage(transferAmountFragment.context, false);
            this.fragment.progressDialog.setHomeButtonVisible(true);
        }
    }
}
