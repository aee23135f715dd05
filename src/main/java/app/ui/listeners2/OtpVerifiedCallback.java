/*
 * Reacts to the OTP verification result by logging it. Only when the OTP is verified are the three
 * OTP input fields cleared; a false result leaves the entries as they are.
 */
package app.ui.listeners2;

import android.util.Log;

import app.callbacks.MarkerCallback;

public class OtpVerifiedCallback implements MarkerCallback {

    public final OtpScreen screen;

    public OtpVerifiedCallback(OtpScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onOtpVerified(final boolean verified) {
        Log.e(OtpScreen.TAG, "callbackOTPVerified: " + verified);

        if (verified) {
            screen.otpInput1.setText("");
            screen.otpInput2.setText("");
            screen.otpInput3.setText("");
        }
    }
}
