/*
 * A Runnable that requests a mobile-change OTP for the number in a MobileOtpBottomSheet. It builds
 * the body with RequestPayloads.buildOtpRequest from the sheet's userId, the typed number and the
 * purpose string MobileChangeOTP. It posts that body to mobileOtpUrl without an authorization
 * header and passes the reply to MobileOtpResponseHandler. If building or sending throws, the
 * progress bar is hidden and the button label goes back to Verify.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import com.android.volley.Request;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.response.ApiClient;

import java.util.HashMap;

public class SendMobileOtpTask
implements Runnable {
    public final MobileOtpBottomSheet owner;

    public SendMobileOtpTask(MobileOtpBottomSheet sheet) {
        this.owner = sheet;
    }

    @Override
    public void run() {
        MobileOtpBottomSheet fragment = this.owner;
        try {
            HashMap<String, String> headers = new HashMap<String, String>();
            HashMap<String, String> params = new HashMap<String, String>();
            String inputText = fragment.mobileInput.getText().toString();
            String requestBody = RequestPayloads.buildOtpRequest(fragment.userId, inputText, "MobileChangeOTP");
            Log.e("MobileNoProfile", "mRequestBody: " + requestBody);
            String url = AppConstants.mobileOtpUrl;
            Log.e("MobileNoProfile", "mURL: " + url);
            ApiClient.request(fragment.context, url, Request.Method.POST, requestBody, params, headers, new MobileOtpResponseHandler(fragment));
        }
        catch (Exception e) {
            e.printStackTrace();
            fragment.progressBar.setVisibility(View.GONE);
            fragment.verifyButton.setText("Verify");
        }
    }
}
