/*
 * Both callbacks put the sheet's Verify button and progress bar back to idle before they look at
 * the reply, so the user can try again after either outcome. Only a success reply touches the
 * resend row and the timer. Failures reach the user as a toast.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

/**
 * Reply to the device OTP resend from the login OTP sheet (ResendOtpClickListener): the Verify
 * button and progress are restored, and a sent OTP hides the resend row and restarts the 30 second
 * countdown.
 */
public class DeviceOtpResponseHandler implements ResponseListener {
    public final OtpBottomSheet owner;

    public DeviceOtpResponseHandler(OtpBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            owner.progressBar.setVisibility(View.GONE);
            owner.verifyButton.setText("Verify");
            if (ResponseParser.isSuccessResponse(response)) {
                Toast.makeText(owner.context, "OTP sent successfully", Toast.LENGTH_SHORT).show();
                // INVISIBLE, not GONE, keeps the row's space, so the timer text takes its place
                // without the layout shifting.
                owner.resendOtpLayout.setVisibility(View.INVISIBLE);
                owner.timerText.setVisibility(View.VISIBLE);
                // 30000L with 1000L ticks gives a 30 second countdown that updates once a second.
                // Each successful resend builds a new timer.
                new ResendCountdownTimer(owner, 30000L, 1000L).start();
            } else {
                String message = ResponseParser.getErrorMessage(response);
                // A failure reply without a message gives no toast.
                if (message != null) {
                    Toast.makeText(owner.context, message, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // The restore steps run before the parse, so the button is usually idle again even
            // when this is reached.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, "ScrrenDetectionOTP");
        owner.progressBar.setVisibility(View.GONE);
        owner.verifyButton.setText("Verify");
        if (error != null) {
            Toast.makeText(owner.context, error, Toast.LENGTH_SHORT).show();
        }
    }
}
