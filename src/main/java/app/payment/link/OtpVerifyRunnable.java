/*
 * Sends the OTP entered in the verify sheet for validation as a GET request. The headers carry the
 * sheet's token as a bearer credential and its random value as x-data-enc-cred, and the reply is
 * handled by OtpResponseListener.
 */
package app.payment.link;

import android.util.Log;

import com.android.volley.Request;

import java.util.HashMap;

import app.api2.ApiUrls;
import app.response.ApiClient;

public final class OtpVerifyRunnable implements Runnable {
    public final OtpVerifyBottomSheet sheet;

    public OtpVerifyRunnable(OtpVerifyBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void run() {

        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + sheet.token);
            headers.put("x-data-enc-cred", sheet.random);
            HashMap<String, String> params = new HashMap<>();

            String otp = sheet.otpInput.getText().toString().trim();
            // For example, OTP "123456" with channel "2" and the default app name gives
            // validateOtpUrl + "123456" + channelIdParam + "2" + sourceParam + "App".
            String mURL = ApiUrls.validateOtpUrl + otp + ApiUrls.channelIdParam + sheet.channelId + ApiUrls.sourceParam + sheet.appName;
            Log.d(OtpVerifyBottomSheet.TAG, "Sending OTP validation request");

            // All data travels in the URL, so the body is empty and the params map stays empty.
            ApiClient.makeRequest(sheet.context, mURL, Request.Method.GET, "", params, headers, new OtpResponseListener(sheet));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
