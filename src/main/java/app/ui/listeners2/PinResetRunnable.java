/*
 * Sends the entered eKYC OTP to the server as a GET request and reports the outcome on the owning
 * fragment. The fragment supplies the Aadhaar number, the OTP text, the context and the views. run
 * builds the request, and the anonymous listener updates those views when the reply arrives. The
 * progress bar is hidden on success, on error, and when building or queuing the request throws.
 */
package app.ui.listeners2;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;

import app.AppConstants;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import java.util.HashMap;

/**
 * eKYC OTP check, posted with the progress shown once a full OTP is entered. A verified OTP closes
 * the sheet and shows the completion dialog; a refused one turns the entry red and shows the
 * server's message under it.
 */
public final class PinResetRunnable implements Runnable {
    public final EkycOtpFragment owner;

    public PinResetRunnable(EkycOtpFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            // The Aadhaar number goes straight after the base URL and the OTP follows as the otp
            // query parameter. The OTP is trimmed first, so spaces typed before or after the code
            // are not sent.
            String url = AppConstants.EKYC_VERIFY_URL + owner.aadhaarNumber + "&otp=" + owner.pinEditText.getText().toString().trim();
            Log.e(EkycOtpFragment.TAG, "mURL: " + AppConstants.EKYC_VERIFY_URL);
            ApiClient.request(owner.context, url, Request.Method.GET, "", params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    owner.progressBar.setVisibility(View.GONE);
                    if (ResponseParser.isSuccessResponse(response)) {
                        // The sheet is dismissed before the dialog is shown; the dialog is given
                        // the saved context, not any of the fragment's views.
                        owner.dismiss();
                        AppUtils.showStatusDialog(owner.context, "Success", ResponseParser.parseActionDataText(response), 1);
                    } else {
                        String message = ResponseParser.getErrorMessage(response);
                        owner.pinEditText.setTextColor(Color.RED);
                        // When the server sends no readable message, the fallback text Invalid OTP
                        // is shown under the red entry instead.
                        owner.otpEditText.setText(message != null ? message : "Invalid OTP");
                    }
                }

                @Override
                public void onError(String error) {
                    UiHelper.logErrorTwo("onErrorResponse: ", error, EkycOtpFragment.TAG);
                    owner.progressBar.setVisibility(View.GONE);
                    owner.otpEditText.setText(error != null ? error : "Something went wrong");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            owner.progressBar.setVisibility(View.GONE);
        }
    }
}
