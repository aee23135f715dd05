/*
 * Receives the reply to the reset-password OTP request that ResetPasswordSubmitListener sends.
 * Both callbacks only log: neither one updates the activity's views or shows a dialog, and
 * exceptions in onSuccess are printed and dropped.
 */
package app.ui.listeners;

import android.util.Log;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.ResetPasswordActivity;

public class ResetPasswordResponseHandler implements ResponseListener {
    public final ResetPasswordActivity activity;

    public ResetPasswordResponseHandler(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            if (!ResponseParser.isSuccessResponse(response)) {
                ResponseParser.getErrorMessage(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, activity.TAG);
    }
}
