/*
 * Resends the mobile-change OTP for MobileOtpBottomSheet. The click clears the verify button text,
 * shows the progress bar and hides the resend row. After 400 ms it sends a POST with the sheet's
 * mobile number and the purpose "MobileChangeOTP". The reply is handed to a VerifyResponseListener
 * built on the same sheet.
 */
package app.ui.listeners2;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.response.ApiClient;
import app.response.PreferenceStore;

import java.util.HashMap;

public class ResendMobileOtpClickListener implements View.OnClickListener {

    public final MobileOtpBottomSheet host;

    public ResendMobileOtpClickListener(MobileOtpBottomSheet host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.verifyButton.setText("");
        host.progressBar.setVisibility(View.VISIBLE);
        host.resendLayout.setVisibility(View.INVISIBLE);

        // A Handler made with no arguments posts to the looper of the thread that created it.
        // Since click callbacks run on the main thread, the delayed request is built there too.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MobileOtpBottomSheet mobileOtpBottomSheet = host;
                try {
                    new PreferenceStore(mobileOtpBottomSheet.context);
                    HashMap<String, String> requestHeaders = new HashMap<>();
                    requestHeaders.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
                    HashMap<String, String> requestParams = new HashMap<>();
                    String requestBody = RequestPayloads.mobileOtpPayload(mobileOtpBottomSheet.mobileNumber, "MobileChangeOTP");
                    Log.e("MobileNoProfile", "mRequestBody: " + requestBody);
                    String serviceURL = AppConstants.mobileChangeUrl;
                    Log.e("MobileNoProfile", "mURL: " + serviceURL);
                    // If building the request throws, the exception is only printed. Nothing here
                    // hides the progress bar or shows the resend row again.
                    ApiClient.request(mobileOtpBottomSheet.context, serviceURL, Request.Method.POST, requestBody, requestParams, requestHeaders, new VerifyResponseListener(mobileOtpBottomSheet));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 400);
    }
}
