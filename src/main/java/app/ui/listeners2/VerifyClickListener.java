/*
 * Handles the Verify tap for three OTP screens. The chosen constructor sets exactly one owner
 * field and leaves the others null, and onClick tests them in the order saving sheet, reset-PIN
 * dialog, login sheet. Each branch rejects an OTP whose trimmed length is not six. Otherwise it
 * blanks the button text, shows the progress bar and posts the network step with a 400 ms delay,
 * so the busy state is on screen before the request starts.
 */
package app.ui.listeners2;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;

import java.util.HashMap;

/**
 * "Verify" on an OTP sheet. A six-digit OTP clears the button text and shows the progress bar;
 * 400 ms later the OTP is sent. Anything shorter only asks for the OTP.
 * - login new-device sheet (OtpBottomSheet): checked for the user's mobile, reply to KycOtpCallback;
 * - reset-PIN sheet: checked as "ProfileResetLoginPin OTP", reply to OtpResponseCallback;
 * - saving account sheet: sent by OtpRequestRunnable.
 */
public class VerifyClickListener implements View.OnClickListener {

    /**
     * Only one of these three is non-null per instance; owner is the one used when the other two
     * are null.
     */
    public final OtpBottomSheet owner;
    public final ResetPinOtpDialogFragment resetPinOwner;
    public final SavingAccountOtpSheet savingOwner;

    public VerifyClickListener(OtpBottomSheet owner) {
        this.owner = owner;
        this.resetPinOwner = null;
        this.savingOwner = null;
    }

    public VerifyClickListener(ResetPinOtpDialogFragment resetPinOwner) {
        this.owner = null;
        this.resetPinOwner = resetPinOwner;
        this.savingOwner = null;
    }

    public VerifyClickListener(SavingAccountOtpSheet savingOwner) {
        this.owner = null;
        this.resetPinOwner = null;
        this.savingOwner = savingOwner;
    }

    @Override
    public void onClick(View v) {
        // The saving branch passes only the sheet to OtpRequestRunnable; no OTP value is captured
        // here.
        if (savingOwner != null) {
            if (savingOwner.pinView.getText().toString().trim().length() != 6) {
                Toast.makeText(savingOwner.context, "Please enter the 6 digit OTP", Toast.LENGTH_SHORT).show();
                return;
            }
            savingOwner.verifyButton.setText("");
            UiHelper.setProgressVisibility(savingOwner.progressBar, View.VISIBLE).postDelayed(new OtpRequestRunnable(savingOwner), 400);
            return;
        }
        if (resetPinOwner != null) {
            // Captured as final so the delayed runnable sends the value typed at tap time, even if
            // the field changes during the 400 ms.
            final String otp = resetPinOwner.pinView.getText().toString().trim();
            if (otp.length() != 6) {
                Toast.makeText(resetPinOwner.context, "Please enter the 6 digit OTP", Toast.LENGTH_SHORT).show();
                return;
            }
            resetPinOwner.verifyButton.setText("");
            UiHelper.setProgressVisibility(resetPinOwner.progressBar, View.VISIBLE).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        new PreferenceStore(resetPinOwner.context);
                        HashMap<String, String> headers = new HashMap<>();
                        // The reset-PIN check carries the stored bearer token, while the
                        // login-sheet branch below sends empty headers.
                        headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
                        HashMap<String, String> params = new HashMap<>();
                        // Pairs the dialog's mobile number with the OTP and the purpose label,
                        // then posts it to MOBILE_NUMBER_URL.
                        String mRequestBody = RequestPayloads.mobileOtpVerifyPayload(resetPinOwner.mobileNumber, otp, "ProfileResetLoginPin OTP");
                        Log.e("ResetPinOtp", "mRequestBody: " + mRequestBody);
                        String mURL = AppConstants.MOBILE_NUMBER_URL;
                        Log.e("ResetPinOtp", "mURL: " + mURL);
                        ApiClient.sendRequest(resetPinOwner.context, mURL, Request.Method.POST, mRequestBody, params, headers, new OtpResponseCallback(resetPinOwner));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 400);
            return;
        }
        // Login-sheet branch, reached only when neither other owner is set; the same six-character
        // rule applies.
        final String otp = owner.pinView.getText().toString().trim();
        if (otp.length() != 6) {
            Toast.makeText(owner.context, "Please enter the 6 digit OTP", Toast.LENGTH_SHORT).show();
            return;
        }
        owner.verifyButton.setText("");
        UiHelper.setProgressVisibility(owner.progressBar, View.VISIBLE).postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    HashMap<String, String> requestHeaders = new HashMap<>();
                    HashMap<String, String> requestParams = new HashMap<>();

                    // Uses the mobile of the sheet's user. This request goes with empty headers
                    // and params, unlike the reset-PIN branch.
                    String mRequestBody = RequestPayloads.loginDeviceChangeVerifyPayload(owner.elbUser.mobile, otp);
                    Log.e("ScrrenDetectionOTP", "mRequestBody: " + mRequestBody);

                    String mURL = AppConstants.verifyOtpUrl;
                    Log.e("ScrrenDetectionOTP", "mURL: " + mURL);
                    ApiClient.sendRequest(owner.context, mURL, Request.Method.POST, mRequestBody, requestParams, requestHeaders, new KycOtpCallback(owner));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 400);
    }
}
