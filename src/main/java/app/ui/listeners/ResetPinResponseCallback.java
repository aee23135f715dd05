/*
 * Receives the reply to the reset-PIN OTP request made by ResetPinActivity. Replies are logged,
 * and for a non-success reply the error message is extracted through ResponseParser. Exceptions
 * are printed rather than raised, and network errors are logged under the activity's tag.
 */
package app.ui.listeners;

import android.util.Log;

import in.lorvitor.app.activity.ResetPinActivity;

public class ResetPinResponseCallback implements app.response.ResponseListener {
    public final ResetPinActivity activity;

    public ResetPinResponseCallback(ResetPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            if(!app.response.ResponseParser.isSuccessResponse(response)) {
                app.response.ResponseParser.getErrorMessage(response);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        app.ui.util.UiHelper.logErrorTwo("onErrorResponse: ", error, this.activity.tag);
    }
}
