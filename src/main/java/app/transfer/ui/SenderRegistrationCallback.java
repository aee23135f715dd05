/*
 * Reads the status from the registration-check reply and picks the next step. REGISTERED goes on
 * to TransferMoreFragment.registerBeneficiary, NOTREGISTERED goes to registerSender (whose reply
 * SenderSaveCallback handles), and OTPPENDING hides the progress and opens showSenderVerification.
 * Status matching ignores case but needs the whole string to match. Every branch relies on
 * fragment.beneficiary having been set earlier by SenderCheckCallback.
 */
package app.transfer.ui;

import android.util.Log;
import android.view.View;

import app.transfer.util.ApiCallback;
import app.transfer.util.DialogUtils;
import app.transfer.util.ResponseParser;

/**
 * Handles the sender's registration status on the next channel: a registered sender goes on to
 * the beneficiary's registration, an unregistered one is registered, and a pending one verifies
 * the OTP first.
 */
public class SenderRegistrationCallback implements ApiCallback {
    public final TransferMoreFragment fragment;

    public SenderRegistrationCallback(TransferMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result) {
        try {
            Log.e(fragment.tag, "onSuccess: " + result);
            if (result != null) {
                if (ResponseParser.isSuccess(result)) {
                    String status = ResponseParser.getStatus(result);
                    // A null status returns without any further call or UI change.
                    if (status == null) {
                        return;
                    }
                    // compareToIgnoreCase returns 0 only for equal strings, so "NotRegistered"
                    // skips this branch and matches the next one.
                    if (status.compareToIgnoreCase("REGISTERED") == 0) {
                        fragment.progressText.setText("Registering the beneficiary on the new channel...");
                        TransferMoreFragment.registerBeneficiary(fragment, fragment.beneficiary.accountVerified);
                    } else if (status.compareToIgnoreCase("NOTREGISTERED") == 0) {
                        fragment.progressText.setText("Registering you on the new channel...");
                        TransferMoreFragment.registerSender(fragment);
                    } else if (status.compareToIgnoreCase("OTPPENDING") == 0) {
                        // Progress is hidden here because the OTP dialog takes over. The
                        // REGISTERED and NOTREGISTERED branches keep it visible with new text
                        // because another request follows.
                        fragment.progressBar.setVisibility(View.GONE);
                        fragment.progressText.setVisibility(View.GONE);
                        TransferMoreFragment.showSenderVerification(fragment);
                    }
                } else {
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.progressText.setVisibility(View.GONE);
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
