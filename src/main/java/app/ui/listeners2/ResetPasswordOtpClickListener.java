/*
 * Resends the password-reset OTP. The click clears the OTP input, shows the resend layout and
 * hides the timer view. After 400 ms it posts a mobileOtpPayload for helper.mobile to
 * AppConstants.RESET_PASSWORD_OTP_URL. The reply goes to a ResetPasswordOtpResponseListener built
 * on the same helper.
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

public class ResetPasswordOtpClickListener implements View.OnClickListener {
    private final PasswordResetHelper helper;

    public ResetPasswordOtpClickListener(PasswordResetHelper passwordResetHelper) {
        this.helper = passwordResetHelper;
    }

    @Override
    public void onClick(View v) {
        helper.otpInput.setText("");
        helper.resendLayout.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the timer's space in the layout, unlike GONE.
        helper.timerView.setVisibility(View.INVISIBLE);
        // A Handler built with no arguments uses the looper of the thread that creates it, here
        // the click's UI thread, so the request starts on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PasswordResetHelper helper = ResetPasswordOtpClickListener.this.helper;
                try {
                    new PreferenceStore(helper.context);
                    HashMap<String, String> mHeaderData = new HashMap<>();
                    mHeaderData.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
                    HashMap<String, String> mFormData = new HashMap<>();
                    String mRequestBody = RequestPayloads.mobileOtpPayload(helper.mobile, "ProfileResetPassword OTP");
                    Log.e("ResetPasswordOtp", "mRequestBody: " + mRequestBody);
                    String mURL = AppConstants.RESET_PASSWORD_OTP_URL;
                    Log.e("ResetPasswordOtp", "mURL: " + mURL);
                    ApiClient.sendRequest(helper.context, mURL, Request.Method.POST, mRequestBody, mFormData, mHeaderData, new ResetPasswordOtpResponseListener(helper));
                } catch (Exception e) {
                    // An exception while building or sending is only printed. The input stays
                    // cleared and no error is shown.
                    e.printStackTrace();
                }
            }
        }, 400L);
    }
}
