/*
 * Handles a reply for the mobile OTP sheet: both callbacks hide the progress bar and reset the
 * button text to "Verify", and only a success reply shows the timer text and starts the countdown.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

public class VerifyResponseListener implements ResponseListener {
    public final MobileOtpBottomSheet screen;

    public VerifyResponseListener(MobileOtpBottomSheet screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            screen.progressBar.setVisibility(View.GONE);
            screen.verifyButton.setText("Verify");

            if (ResponseParser.isSuccessResponse(response)) {
                screen.timerText.setVisibility(View.VISIBLE);
                screen.startCountdown();
            } else {
                ResponseParser.getErrorMessage(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        // Errors only reset the progress bar and the button; the timer is left as it is and no
        // message is shown.
        UiHelper.logErrorTwo("onErrorResponse: ", error, "MobileNoProfile");

        screen.progressBar.setVisibility(View.GONE);
        screen.verifyButton.setText("Verify");
    }
}
