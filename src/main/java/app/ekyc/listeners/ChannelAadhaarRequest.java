/*
 * Sends the Aadhaar OTP request for ChannelEkycActivity. It strips dashes from the entered number,
 * reads the session token and random credential, and builds a GET URL carrying the number, channel
 * id and app name. It then passes the reply to ChannelOtpResponseHandler. ChannelNextClickListener
 * posts it 400 ms after validation passes.
 */
package app.ekyc.listeners;

import android.util.Log;

import app.api2.ApiUrls;
import app.response.ApiClient;
import app.dmt.util.SessionPrefs;
import in.lorvitor.app.paymentacceptance.activity.ChannelEkycActivity;

import com.android.volley.Request;

import java.util.HashMap;

public class ChannelAadhaarRequest implements Runnable {

    private final ChannelEkycActivity activity;

    public ChannelAadhaarRequest(ChannelEkycActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String aadhaar_number = activity.aadhaarEditText.getText().toString().trim().replace("-", "");
            SessionPrefs sessionPrefs = new SessionPrefs(activity.context);
            // The token becomes the Authorization bearer header and the random value becomes
            // x-data-enc-cred, both by way of the activity's businessName and businessAddress
            // fields.
            activity.businessName = SessionPrefs.getUserToken();
            activity.businessAddress = SessionPrefs.getUserRandom();
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + activity.businessName);
            headers.put("x-data-enc-cred", activity.businessAddress);

            HashMap<String, String> params = new HashMap<>();
            String mURL = ApiUrls.sendOtpUrl + aadhaar_number + ApiUrls.channelIdParam + activity.channelId + ApiUrls.sourceParam + activity.appName;
            // The log masks the digits as XXXXXXXXXXXX, so the real Aadhaar number never reaches
            // the log.
            Log.e("ChannelEkycActivity", "mURL: " + ApiUrls.sendOtpUrl + "XXXXXXXXXXXX" + ApiUrls.channelIdParam + activity.channelId + ApiUrls.sourceParam + activity.appName);

            // The params map and body are empty, so all request data rides in the URL. The handler
            // gets this SessionPrefs and the dash-free number for the OTP sheet.
            ApiClient.request(activity.context, mURL, Request.Method.GET, "", params, headers, new ChannelOtpResponseHandler(activity, sessionPrefs, aadhaar_number));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
