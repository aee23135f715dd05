/*
 * Picks its mode by constructor: each constructor sets exactly one of fragment and sheet and
 * leaves the other null, and onClick checks fragment first. The forgot-password branch posts with
 * an empty header map, while the saving account branch reads the bearer token from
 * PreferenceStore.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import com.android.volley.Request;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.response.ApiClient;
import app.response.PreferenceStore;

import java.util.HashMap;

/**
 * "Resend" on an OTP sheet.
 * - forgot-password sheet: sends the same OTP request the sheet sends when it opens, reply to
 *   OtpResponseListener;
 * - saving account sheet: hides the resend row, restarts the 40 second countdown and asks for a
 *   new OTP for the customer's mobile with the stored bearer token, reply to
 *   SavingAccountOtpCallback.
 */
public class ResendClickListener implements View.OnClickListener {

    public final VerifyMobileOtpFragment fragment;
    public final SavingAccountOtpSheet sheet;

    public ResendClickListener(VerifyMobileOtpFragment fragment) {
        this.fragment = fragment;
        this.sheet = null;
    }

    public ResendClickListener(SavingAccountOtpSheet sheet) {
        this.fragment = null;
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        if (fragment != null) {
            try {
                fragment.progressBar.setVisibility(View.VISIBLE);
                HashMap<String, String> header = new HashMap<>();
                HashMap<String, String> params = new HashMap<>();
                String mRequestBody = RequestPayloads.forgotPasswordPayload(fragment.mobileNumber, "");
                Log.e(VerifyMobileOtpFragment.TAG, "mRequestBody: " + mRequestBody);
                String mURL = AppConstants.verifyOtpUrl;
                Log.e(VerifyMobileOtpFragment.TAG, "mURL: " + mURL);
                ApiClient.send(fragment.context, mURL, Request.Method.POST, mRequestBody, params, header, new OtpResponseListener(fragment));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning here keeps a fragment click from reaching the sheet branch, where sheet is
            // null.
            return;
        }
        // The resend row is made invisible rather than gone, so it keeps its space while the timer
        // text shows.
        sheet.mobileResendLayout.setVisibility(View.INVISIBLE);
        sheet.timerText.setVisibility(View.VISIBLE);
        // 40000 ms with a 1000 ms interval gives about forty one-second ticks before the timer
        // finishes.
        new OtpCountDownTimer(sheet, 40000, 1000).start();
        sheet.progressBar.setVisibility(View.VISIBLE);
        try {
            new PreferenceStore(sheet.context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String mRequestBody = RequestPayloads.mobileOtpPayload(sheet.mobileNumber, "Any OTP");
            Log.e("SavingAccountOTP", "mRequestBody: " + mRequestBody);
            String mURL = AppConstants.SAVING_ACCOUNT_OTP_URL;
            Log.e("SavingAccountOTP", "mURL: " + mURL);
            // This branch uses sendRequest rather than send, and the reply goes to
            // SavingAccountOtpCallback for this sheet.
            ApiClient.sendRequest(sheet.context, mURL, Request.Method.POST, mRequestBody, params, headers, new SavingAccountOtpCallback(sheet));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
