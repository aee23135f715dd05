/*
 * Handles the OTP verification reply for PasswordResetHelper. A success reply that verifies moves
 * on through navigateNext with owner.otpCode. One that does not verify shakes the pin view and
 * turns its line red, and ClearLineColorRunnable runs 400 ms later. A transport error also hides
 * the progress bar, restores the Verify text and schedules ResetLineColorRunnable, while a failure
 * status changes nothing on screen.
 */
package app.ui.listeners2;

import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import in.co.gurupay.R;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

public class PasswordOtpCallback implements ResponseListener {

    public final PasswordResetHelper owner;
    /** The same sheet under the name ClearLineColorRunnable reads. */
    public final PasswordResetHelper sheet;

    public PasswordOtpCallback(PasswordResetHelper passwordResetHelper) {
        this.owner = passwordResetHelper;
        this.sheet = passwordResetHelper;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                boolean isValid = ResponseParser.parseVerificationStatus(response, true);
                if (isValid)
                    PasswordResetHelper.navigateNext(owner, owner.otpCode);
                else {
                    Animation animation = AnimationUtils.loadAnimation(owner.getContext(), R.anim.shake);
                    owner.pinView.startAnimation(animation);
                    owner.pinView.setLineColor(Color.RED);
                    // new Handler() binds to the calling thread's Looper, so this branch needs to
                    // run on a thread that has one, such as the main thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new ClearLineColorRunnable(this), 400);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, "ResetPasswordOtp");

        // Hide the progress bar on error.
        owner.progressBar.setVisibility(View.GONE);
        owner.verifyButton.setText("Verify");
        // Animate the PinView with a shaking animation.
        Animation animation = AnimationUtils.loadAnimation(owner.getContext(), R.anim.shake);
        owner.pinView.startAnimation(animation);

        // Set the PinView's line to red and reset it after 400 milliseconds.
        UiHelper.setPinLineColor(owner.pinView, Color.RED).postDelayed(new ResetLineColorRunnable(this), 400);

    }

}
