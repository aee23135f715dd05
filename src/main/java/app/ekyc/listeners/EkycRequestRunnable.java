/*
 * Sends the OTP request for EkycActivity. It strips dashes from the Aadhaar field, reads the
 * session token and random credential, and sends them as Authorization and x-data-enc-cred
 * headers. It then issues a GET to sendOtpUrl with the number appended, and EkycOtpResponseHandler
 * receives the reply.
 */
package app.ekyc.listeners;

import android.util.Log;

import app.api2.ApiUrls;
import app.response.ApiClient;
import app.dmt.util.SessionPrefs;
import in.lorvitor.app.paymentacceptance.activity.EkycActivity;

import com.android.volley.Request;

import java.util.HashMap;

public class EkycRequestRunnable implements Runnable {

    private final EkycActivity activity;

    public EkycRequestRunnable(EkycActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String aadhaar_number = activity.aadhaarEditText.getText().toString().trim().replace("-", "");
            new SessionPrefs(activity.context);
            // The activity fields aadhaarNumber and mobileNumber receive the session token and
            // credential here, not the entered number.
            activity.aadhaarNumber = SessionPrefs.getUserToken();
            activity.mobileNumber = SessionPrefs.getUserRandom();

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + activity.aadhaarNumber);
            headers.put("x-data-enc-cred", activity.mobileNumber);

            HashMap<String, String> params = new HashMap<>();
            // Only the digits are appended; no channel id or source parameter is added.
            String mURL = ApiUrls.sendOtpUrl + aadhaar_number;
            // The digits are masked in the log line.
            Log.e("EkycActivity", "mURL: " + ApiUrls.sendOtpUrl + "XXXXXXXXXXXX");

            ApiClient.request(activity.context, mURL, Request.Method.GET, "", params, headers, new EkycOtpResponseHandler(activity, aadhaar_number));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
