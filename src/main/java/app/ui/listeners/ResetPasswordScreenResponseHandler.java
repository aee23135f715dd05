/*
 * Handles the reset-password server reply for ResetPasswordScreen. Both callbacks restore the
 * reset button before any dialog: they hide the progress, set the text back to "Reset" and enable
 * the button, so the user can try again. A success reply shows the reply's action data text in a
 * success dialog, and a failure shows the error text through AppUtils.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.ResetPasswordScreen;

public class ResetPasswordScreenResponseHandler implements ResponseListener {
    public final ResetPasswordScreen screen;

    public ResetPasswordScreenResponseHandler(ResetPasswordScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            screen.circularProgress.setVisibility(View.GONE);
            screen.resetButton.setText("Reset");
            screen.resetButton.setEnabled(true);

            if (ResponseParser.isSuccessResponse(response)) {
                String statusMsg = ResponseParser.parseActionDataText(response);
                ResetPasswordScreen.showStatusDialog(screen.context, "Success", statusMsg, 1);
            } else {
                String errorMessage = ResponseParser.getErrorMessage(response);
                // A failed reply without an error message shows no dialog.
                if (errorMessage != null) {
                    AppUtils.showStatusDialog(screen.context, "Error", errorMessage, 0);
                }
            }
        } catch (Exception e) {
            // An exception is only printed, and no dialog tells the user.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, screen.TAG);
        screen.circularProgress.setVisibility(View.GONE);
        screen.resetButton.setText("Reset");
        screen.resetButton.setEnabled(true);
        if (error != null) {
            AppUtils.showStatusDialog(screen.context, "Error", error, 0);
        }
    }
}
