/*
 * Handles the reply to a complaint registration and first dismisses the progress dialog it was
 * given. On a success response it shows a success status dialog carrying the parsed action data;
 * otherwise it finishes the screen with the error message or a generic failure text.
 */
package app.ui.listeners;

import android.app.ProgressDialog;
import android.util.Log;

import app.response.ResponseListener;
import app.response.ResponseParser;

import app.ui.util.UiHelper;

import in.lorvitor.app.activity.RaiseComplaintScreen;
import in.co.gurupay.R;

/**
 * Handles the complaint registration response and shows a success dialog.
 */
public class RaiseComplaintResponseCallback implements ResponseListener {
    public final RaiseComplaintScreen screen;
    public final ProgressDialog dialog;

    public RaiseComplaintResponseCallback(RaiseComplaintScreen screen, ProgressDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String response) {

        // The dialog is dismissed first, so the spinner goes away whatever the response holds.
        dialog.dismiss();

        // A null or blank body does nothing beyond dismissing the dialog, and the screen stays
        // open.
        if (response != null && !response.trim().isEmpty()) {
            try {
                Log.e("onSuccessResponse: ", response);
                boolean isSuccess = ResponseParser.isSuccessResponse(response);
                if (isSuccess) {
                    String data = ResponseParser.parseActionDataJson(response);
                    RaiseComplaintScreen.showStatusDialog(
                            screen, screen.activityContext, "Success",
                            "Your complaint successfully registered with us.", 1, data);
                } else {
                    String error = ResponseParser.getErrorMessage(response);
                    // A failed response without an error message leaves the screen open and shows
                    // no message.
                    if (error != null) {
                        screen.finishWithMessage(error, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                String message = screen.getResources().getString(R.string.something_wrong);
                screen.finishWithMessage(message, false);
            }
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, RaiseComplaintScreen.TAG);
        dialog.dismiss();
        // A null error leaves the screen open once the dialog is dismissed.
        if (error != null) {
            screen.finishWithMessage(error, false);
        }
    }
}
