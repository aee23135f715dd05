/*
 * Handles the two outcomes of the resend request that PasswordResetHelper sends. onSuccess gets a
 * reply body and onError gets a failed request, and both hide helper.progressBar before deciding
 * anything else. Only a reply that ResponseParser reports as successful restarts the helper's
 * resend timer. A refusal or a failure reaches the user only as a dialog on the helper's activity.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

/**
 * Reply to a resent password-change OTP: hides the progress bar and restarts the resend countdown;
 * a refusal or a failed request is shown in a dialog.
 */
public class ResetPasswordOtpResponseListener implements ResponseListener {

    public final PasswordResetHelper helper;

    public ResetPasswordOtpResponseListener(PasswordResetHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            helper.progressBar.setVisibility(View.GONE);
            // Only a successful reply restarts the countdown; a refused reply leaves the timer as
            // it was.
            if (ResponseParser.isSuccessResponse(response)) {
                helper.startResendTimer();
            } else {
                String errorMessage = ResponseParser.getErrorMessage(response);
                // If a refusal carries no message it shows nothing, so the user only sees the
                // progress bar disappear.
                if (errorMessage != null) {
                    AppUtils.showStatusDialog(helper.getActivity(), "Error", errorMessage, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, PasswordResetHelper.TAG);
        helper.progressBar.setVisibility(View.GONE);
        // A null error skips the dialog, but the progress bar has already been hidden either way.
        if (error != null) {
            AppUtils.showStatusDialog(helper.getActivity(), "Error", error, 0);
        }
    }
}
