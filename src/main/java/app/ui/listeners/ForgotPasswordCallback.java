/*
 * Handles the reply to the forgot-password mobile number check. Both callbacks restore the Submit
 * button and hide the progress bar. On success, the parsed action flag decides between a
 * not-registered error on the mobile field and ForgotPasswordScreen.showOtpDialog. A failed reply
 * or a network error puts its message on the mobile field.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.ForgotPasswordScreen;

public class ForgotPasswordCallback implements ResponseListener {
    public final ForgotPasswordScreen screen;

    public ForgotPasswordCallback(ForgotPasswordScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(String response) {
        try {
            boolean actionFlagState;
            Log.e("onSuccessResponse: ", response);
            this.screen.sendOtpButton.setText("Submit");
            this.screen.sendOtpButton.setEnabled(true);
            this.screen.progressBar.setVisibility(View.GONE);
            // The button and progress bar are reset before parsing, so they recover even when
            // parsing throws into the catch below.
            if (ResponseParser.isSuccessResponse(response) == true) {
                actionFlagState = Boolean.valueOf(ResponseParser.getActionFlag2(response));
                if (actionFlagState == false) {
                    this.screen.mobileLayout.setError("This mobile number is not registered with us");
                } else {
                    ForgotPasswordScreen.showOtpDialog(this.screen);
                }
            } else {
                String message = ResponseParser.getErrorMessage(response);
                // A null message leaves the field's previous error in place.
                if (message != null) {
                    this.screen.mobileLayout.setError(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        this.screen.sendOtpButton.setText("Submit");
        this.screen.sendOtpButton.setEnabled(true);
        this.screen.progressBar.setVisibility(View.GONE);
        UiHelper.logErrorTwo("onErrorResponse: ", error, this.screen.tag);

        // A null error is only logged, and the mobile field keeps its earlier state.
        if (error != null) {
            this.screen.mobileLayout.setError(error);
        }
    }
}
