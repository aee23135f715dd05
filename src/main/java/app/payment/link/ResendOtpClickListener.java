/*
 * Asks the server for a new Aadhaar OTP and makes the user wait before asking again. On click it
 * hides the resend link and starts a ResendOtpTimer, which counts down and then shows the link
 * again. It then sends a GET whose query and headers come from fields of the OtpVerifyBottomSheet,
 * and reports the reply in a toast.
 */
package app.payment.link;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;

import java.util.HashMap;

import app.api2.ApiUrls;
import app.dmt.util.ResponseCallback;
import app.dmt.util.ResponseParser;
import app.response.ApiClient;

/**
 * Resend link of the Aadhaar OTP sheet: asks for a new OTP for the same Aadhaar number and
 * channel, and starts the 30 second wait before another resend.
 */
public final class ResendOtpClickListener implements View.OnClickListener {
    public final OtpVerifyBottomSheet sheet;

    public ResendOtpClickListener(OtpVerifyBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        // INVISIBLE keeps the link's space in the layout, so the sheet does not shift while the
        // timer runs.
        sheet.resendLayout.setVisibility(View.INVISIBLE);
        // Started before the request, so the 30 second wait, ticking once a second, runs whatever
        // the reply is.
        new ResendOtpTimer(sheet, 30000, 1000).start();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + sheet.token);
        headers.put("x-data-enc-cred", sheet.random);
        // Built by plain concatenation, with the parameter pieces from ApiUrls appended in this
        // order after the aadhaar value.
        String url = ApiUrls.resendOtpUrl + "?aadhaar=" + sheet.aadhaar + ApiUrls.channelIdParam + sheet.channelId
                + ApiUrls.sourceParam + sheet.appName;
        Log.e(OtpVerifyBottomSheet.TAG, "mURL: " + ApiUrls.resendOtpUrl);
        ApiClient.makeRequest(sheet.context, url, Request.Method.GET, "", new HashMap<String, String>(), headers, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if (ResponseParser.isSuccess(response)) {
                    Toast.makeText(sheet.context, "OTP sent again", Toast.LENGTH_SHORT).show();
                } else {
                    String error = ResponseParser.getErrorMessage(response);
                    if (error != null && !error.isEmpty()) {
                        Toast.makeText(sheet.context, error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (error != null && !error.isEmpty()) {
                    Toast.makeText(sheet.context, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
