/*
 * Handles the reply that yields the service charge for TransferAmountFragment. On success the
 * progress dialog is dismissed and the parsed charge is stored on the fragment. The charge is then
 * shown with the rupee sign in a dialog from showServiceChargeDialog. A failed reply, an exception
 * while handling it, or a transport error leaves the progress dialog open with a failure message,
 * a failure image and its home button.
 */
package app.transfer.ui;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import in.co.gurupay.R;

import app.transfer.util.ApiCallback;
import app.transfer.util.ResponseParser;

public class TransferConfirmResultListener implements ApiCallback {
    public final TransferAmountFragment fragment;

    public TransferConfirmResultListener(TransferAmountFragment transferAmountFragment) {
        this.fragment = transferAmountFragment;
    }

    @Override // app.transfer.util.ApiCallback
    public void onSuccess(String response) {
        try {
            Log.e(this.fragment.tag, "onSuccess: " + response);
            // The Next button and progress bar are reset before the reply is examined, whatever
            // the outcome.
            this.fragment.nextButton.setText("Next");
            this.fragment.nextButton.setEnabled(true);
            this.fragment.progressBar.setVisibility(View.GONE);
            if (response != null) {
                if (ResponseParser.isSuccess(response)) {
                    this.fragment.progressDialog.dialog.dismiss();
                    this.fragment.serviceCharge = ResponseParser.parseServiceCharge(response);
                    TransferAmountFragment transferAmountFragment = this.fragment;
                    // Example: a charge of "10" reads as the rupee sign, then 10, then " service
                    // charge will be applicable for this transaction".
                    TransferAmountFragment.showServiceChargeDialog(transferAmountFragment, transferAmountFragment.context, "Service Charge", this.fragment.getResources().getString(R.string.rupee) + this.fragment.serviceCharge + " service charge will be applicable for this transaction");
                } else {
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
            }
        } catch (Exception e) {
            // Unlike the other failure paths, this writes straight to tvPosProgress, so a parse
            // exception still shows a failure with the generic message.
            e.printStackTrace();
            ((TextView) this.fragment.progressDialog.dialog.findViewById(R.id.tvPosProgress)).setText("Transaction Failed! \nSomething went wrong.");
            TransferAmountFragment transferAmountFragment = this.fragment;
            transferAmountFragment.progressDialog.showStatusImage(transferAmountFragment.context, false);
            this.fragment.progressDialog.setHomeButtonVisible(true);
        }
    }

    @Override // app.transfer.util.ApiCallback
    public void onError(String error) {
        this.fragment.nextButton.setText("Next");
        this.fragment.nextButton.setEnabled(true);
        this.fragment.progressBar.setVisibility(View.GONE);
        if (error != null) {
            // Transport errors are prefixed "Error!" rather than "Transaction Failed!"; a null
            // error leaves the dialog as it was.
            this.fragment.progressDialog.setProgressText("Error! \n" + error);
            TransferAmountFragment transferAmountFragment = this.fragment;
            transferAmountFragment.progressDialog.showStatusImage(transferAmountFragment.context, false);
            this.fragment.progressDialog.setHomeButtonVisible(true);
        }
    }
}
