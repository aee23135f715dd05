/*
 * Sends an OTP request for the sheet given as owner, using its token, random credential and app
 * name, plus its aadhar and channelId for a first send. Both branches issue a GET with an empty
 * parameter map and the same two headers. The reply goes to a ResendOtpCallback or a
 * SendOtpCallback built on the same sheet. Errors while building or sending are printed and
 * swallowed.
 */
package app.aeps.ui;

import android.util.Log;

import app.aeps.util.RequestSender;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Objects;

/**
 * Sends an OTP request chosen by owner.reSendOTPFlag: "true" resends, "false" sends the first OTP.
 */
public class ResendOtpRunnable implements Runnable {
    public final OtpBottomSheet owner;


    public ResendOtpRunnable(OtpBottomSheet otpBottomSheet) {
        this.owner = otpBottomSheet;
    }
    @Override // java.lang.Runnable
    public void run() {
        System.out.println("stringResendOtpFlag:" + this.owner.reSendOTPFlag);
        // The flag is matched ignoring case, so "TRUE" also resends. Any value other than true or
        // false sends nothing, and a null flag throws NullPointerException here, outside any try.
        if (this.owner.reSendOTPFlag.equalsIgnoreCase("true")) {
            OtpBottomSheet otpBottomSheet = this.owner;
            Objects.requireNonNull(otpBottomSheet);
            try {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + otpBottomSheet.token);
                // The bearer token and the stored random value travel as headers; the request body
                // is an empty string.
                headers.put("x-data-enc-cred", otpBottomSheet.random);
                HashMap<String, String> params = new HashMap<>();
                String mURL = "https://service.example/api/user-provider-kyc/resend-otp?Source=" + otpBottomSheet.appName;
                Log.e(OtpBottomSheet.TAG, "mURL: " + mURL);
                RequestSender.sendJsonRequest(otpBottomSheet.context, mURL, Request.Method.GET, "",
                        params, headers, new ResendOtpCallback(otpBottomSheet));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else  if (this.owner.reSendOTPFlag.equalsIgnoreCase("false")) {
            OtpBottomSheet otpBottomSheet = this.owner;
            Objects.requireNonNull(otpBottomSheet);
            try {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + otpBottomSheet.token);
                headers.put("x-data-enc-cred", otpBottomSheet.random);
                HashMap<String, String> params = new HashMap<>();
                String mURL = "https://service.example/api/user-provider-kyc/send-otp?aadhaar=" + otpBottomSheet.aadhar +
                        "&ChannelId=" + otpBottomSheet.channelId + "&Source=" + otpBottomSheet.appName;
                RequestSender.sendJsonRequest(otpBottomSheet.context, mURL, Request.Method.GET, "",
                        params, headers, new SendOtpCallback(otpBottomSheet));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
