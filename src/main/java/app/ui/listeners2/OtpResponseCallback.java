/*
 * Handles the reply to an OTP check made from a PIN reset dialog, working directly on that
 * dialog's fields and views. A success reply whose parsed verification status is true calls
 * submitNewPin with the fragment's stored newPin. A false status shakes the pin view, turns its
 * line red and posts a ResendRunnable 400 ms later. A network error restores the progress bar and
 * button label, shakes and reds the pin view and posts a LineColorResetAltTask after the same
 * delay.
 */
package app.ui.listeners2;

import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;
import in.co.gurupay.R;

public class OtpResponseCallback implements ResponseListener {

    public final ResetPinOtpDialogFragment fragment;

    public OtpResponseCallback(ResetPinOtpDialogFragment resetPinOtpDialogFragment) {
        this.fragment = resetPinOtpDialogFragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            // A reply that is not a success response is dropped with no change to the dialog.
            if (ResponseParser.isSuccessResponse(response)) {
                boolean isVerified = ResponseParser.parseVerificationStatus(response, true);
                if (isVerified) {
                    ResetPinOtpDialogFragment fragment = OtpResponseCallback.this.fragment;
                    ResetPinOtpDialogFragment.submitNewPin(fragment, fragment.newPin);
                } else {
                    Animation shake = AnimationUtils.loadAnimation(this.fragment.getContext(), R.anim.shake);
                    this.fragment.pinView.startAnimation(shake);
                    // Red marks the entered OTP as wrong.
                    this.fragment.pinView.setLineColor(Color.RED);
                    // new Handler() binds to the calling thread's looper, so the runnable runs on
                    // that thread 400 ms after the shake starts.
                    new Handler().postDelayed(new ResendRunnable(OtpResponseCallback.this), 400L);
                }
            }
        } catch (Exception e) {
            // Any exception from parsing or the view calls is only printed, leaving the dialog as
            // it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, "ResetPinOtp");
        fragment.progressBar.setVisibility(View.GONE);
        fragment.verifyButton.setText("Verify");
        Animation shake = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.shake);
        fragment.pinView.startAnimation(shake);
        // postDelayed is called on whatever setPinLineColor returns, so the line turns red first
        // and the follow-up task runs 400 ms later.
        UiHelper.setPinLineColor(fragment.pinView, Color.RED).postDelayed(new LineColorResetAltTask(OtpResponseCallback.this), 400L);
    }
}
