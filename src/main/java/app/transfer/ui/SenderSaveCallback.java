/*
 * Handles the reply to registering the sender on the next channel. A REGISTERED status goes
 * straight on to TransferMoreFragment.registerBeneficiary with the beneficiary that
 * SenderCheckCallback stored. Any other successful status, including a null one, opens the
 * sender's OTP verification.
 */
package app.transfer.ui;

import android.util.Log;
import android.view.View;

import app.transfer.util.ApiCallback;
import app.transfer.util.DialogUtils;
import app.transfer.util.ResponseParser;

/**
 * Handles the sender's registration on the next channel. The server sends an OTP to the sender,
 * which the verification dialog takes; a sender registered at once goes straight on to the
 * beneficiary's registration.
 */
public class SenderSaveCallback implements ApiCallback {
    public final TransferMoreFragment fragment;

    public SenderSaveCallback(TransferMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result) {
        try {
            Log.e(fragment.tag, "onSuccess: " + result);
            // Progress is hidden first on every reply, so the dialog, error and verification
            // branches need not do it. Only the REGISTERED branch shows it again, because another
            // request follows there.
            fragment.progressBar.setVisibility(View.GONE);
            fragment.progressText.setVisibility(View.GONE);
            if (result != null) {
                if (ResponseParser.isSuccess(result)) {
                    String status = ResponseParser.getStatus(result);
                    // The null check comes first, so a reply without a status goes to verification
                    // instead of throwing inside compareToIgnoreCase.
                    if (status != null && status.compareToIgnoreCase("REGISTERED") == 0) {
                        fragment.progressText.setVisibility(View.VISIBLE);
                        fragment.progressBar.setVisibility(View.VISIBLE);
                        TransferMoreFragment.registerBeneficiary(fragment, fragment.beneficiary.accountVerified);
                    } else {
                        TransferMoreFragment.showSenderVerification(fragment);
                    }
                } else {
                    String error = ResponseParser.getErrorMessage(result);
                    if (error != null) {
                        DialogUtils.showMessage(fragment.activity, "Error", error, 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.progressText.setVisibility(View.GONE);
        if (error != null) {
            DialogUtils.showMessage(fragment.activity, "Error", error, 0);
        }
    }
}
