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
 * Email change check, posted with the progress shown once a full OTP is entered: sends the new
 * email id with the OTP sent to the current one; EmailChangeCallback handles the reply.
 */
public final class PinVerifyRunnable implements Runnable {
    public final EmailFragment owner;

    public PinVerifyRunnable(EmailFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String body = RequestPayloads.emailOtpVerifyPayload(owner.newEmailId, owner.pinView.getText().toString(), "EmailChangeOTP");
            String url = AppConstants.emailChangeUrl;
            Log.e(EmailFragment.TAG, "mURL: " + url);
            ApiClient.request(owner.context, url, Request.Method.POST, body, params, headers, new EmailChangeCallback(owner));
        } catch (Exception e) {
            e.printStackTrace();
            owner.progressBar.setVisibility(View.GONE);
        }
    }
}
