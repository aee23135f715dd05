/*
 * Receives the reply to the resend request made from ResetPinOtpDialogFragment and touches only
 * that fragment's progress bar and activity. Unlike the password-reset listener, a successful
 * reply does nothing beyond hiding the bar. Only a refusal with a message, or a failed request
 * with a non-null error, is shown to the user through AppUtils.showStatusDialog.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

/**
 * Reply to a resent reset-PIN OTP: hides the progress bar; a refusal or a failed request is shown
 * in a dialog.
 */
public class ResetPinResendCallback implements ResponseListener {

    public final ResetPinOtpDialogFragment fragment;

    public ResetPinResendCallback(ResetPinOtpDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            fragment.progressBar.setVisibility(View.GONE);
            // Only the refused case has work left to do; a success just leaves the progress bar
            // hidden.
            if (!ResponseParser.isSuccessResponse(response)) {
                String errorMessage = ResponseParser.getErrorMessage(response);
                if (errorMessage != null) {
                    AppUtils.showStatusDialog(fragment.getActivity(), "Error", errorMessage, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, "ResetPinOtp");
        fragment.progressBar.setVisibility(View.GONE);
        // A null error shows no dialog, and the bar is already gone.
        if (error != null) {
            AppUtils.showStatusDialog(fragment.getActivity(), "Error", error, 0);
        }
    }
}
