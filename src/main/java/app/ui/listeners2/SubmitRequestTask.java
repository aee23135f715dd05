/*
 * A Runnable that reads the fragment's mobile number and PIN text at the moment it runs, not when
 * it is created, and hands a single POST to ApiClient.
 */
package app.ui.listeners2;

import android.util.Log;

import com.android.volley.Request;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.response.ApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the forgot-password OTP check for the fragment's mobile number with the trimmed PIN. The
 * response goes to ResetPasswordCallback.
 */
public class SubmitRequestTask implements Runnable {

    public final VerifyMobileOtpFragment owner;
    public SubmitRequestTask(VerifyMobileOtpFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        VerifyMobileOtpFragment fragment = owner;

        try {
            String requestURL, requestBody;
            Map<String, String> urlParams = new HashMap<>();
            Map<String, String> headers = new HashMap<>();

            // The PIN is trimmed so surrounding spaces do not reach the payload.
            requestBody = RequestPayloads.forgotPasswordPayload(fragment.mobileNumber, fragment.pinView.getText().toString().trim());
            Log.e(VerifyMobileOtpFragment.TAG, "mRequestBody: " + requestBody);
            requestURL = AppConstants.FORGOT_PASSWORD_OTP_URL;
            Log.e(VerifyMobileOtpFragment.TAG, "mURL: " + requestURL);
            // Headers and URL parameters go out as empty maps.
            ApiClient.sendRequest(fragment.context, requestURL, Request.Method.POST, requestBody, headers, urlParams, new ResetPasswordCallback(fragment));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
