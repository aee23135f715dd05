/*
 * Submits the OTP typed in the sheet for validation. It reads and trims edtViewOtpPin and sends
 * it, with the sheet's channelId and app name, as a GET request carrying the bearer token and
 * random credential headers. The reply goes to a new EkycVerifyListener on the same sheet.
 */
package app.aeps.ui;

import app.aeps.util.RequestSender;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Objects;

public final class ValidateOtpRunnable implements Runnable {
    public final OtpBottomSheet owner;


    public ValidateOtpRunnable(OtpBottomSheet otpBottomSheet) {
        this.owner = otpBottomSheet;
    }

        @Override // java.lang.Runnable
        public final void run() {
        OtpBottomSheet otpBottomSheet = this.owner;
        Objects.requireNonNull(otpBottomSheet);
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + otpBottomSheet.token);
            headers.put("x-data-enc-cred", otpBottomSheet.random);
            HashMap<String, String> params = new HashMap<>();
            // No length or emptiness check is made here, so a blank box sends an empty otp value.
            String otp = otpBottomSheet.edtViewOtpPin.getText().toString().trim();
            String mURL = "https://service.example/api/user-provider-kyc/validate-otp?otp=" + otp + "&ChannelId=" + otpBottomSheet.channelId + "&Source=" + otpBottomSheet.appName;
            RequestSender.sendJsonRequest(otpBottomSheet.context, mURL, Request.Method.GET, "",
                    params, headers, new EkycVerifyListener(otpBottomSheet));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
