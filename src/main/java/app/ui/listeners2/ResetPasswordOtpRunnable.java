/*
 * Sends the typed OTP for a password reset: run() builds a bearer-token header and a request body
 * from the helper's mobile number and the entered OTP. It then posts to the reset-password OTP
 * URL, and PasswordOtpCallback handles the reply.
 */
package app.ui.listeners2;

import android.util.Log;

import com.android.volley.Request;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.response.ApiClient;
import app.response.PreferenceStore;

import java.util.HashMap;

public class ResetPasswordOtpRunnable implements Runnable {
    public final PasswordResetHelper screen;

    public ResetPasswordOtpRunnable(PasswordResetHelper screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        int requestCode = PasswordResetHelper.requestCode;
        try {
            // A PreferenceStore is built from the screen context before the static getUserToken()
            // read; the instance itself is not kept.
            new PreferenceStore(screen.context);
            HashMap<String, String> headerString = new HashMap<>();
            headerString.put("Authorization", "Bearer " + PreferenceStore.getUserToken());

            HashMap<String, String> postParam = new HashMap<>();
            String otp = screen.otpField.getText().toString();

            String mRequestBody = RequestPayloads.mobileOtpVerifyPayload(screen.mobileNumber, otp,
                    "ProfileResetPassword OTP");
            Log.e("ResetPasswordOtp", "mRequestBody: " + mRequestBody);
            String mURL = AppConstants.resetPasswordOtpUrl;
            Log.e("ResetPasswordOtp", "mURL: " + mURL);

            ApiClient.request(
                    screen.context,
                    mURL,
                    Request.Method.POST,
                    mRequestBody,
                    postParam,
                    headerString,
                    new PasswordOtpCallback(screen)
            );
        } catch (Exception e) {
            // Any exception here is only printed, so no request goes out and the callback never
            // runs.
            e.printStackTrace();
        }
    }
}
