/*
 * Sends the OTP typed into the owner sheet's pin view, together with the sheet's mobile number, as
 * a mobile-OTP verification payload to the saving-account OTP URL, using the stored user token as
 * a Bearer header. A SavingAccountOtpResponseHandler bound to the same sheet handles the reply. An
 * exception while building or sending the request is only printed.
 */
package app.ui.listeners2;

import android.util.Log;

import com.android.volley.Request;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.response.ApiClient;
import app.response.PreferenceStore;

import java.util.HashMap;

/**
 * Sends the entered saving account OTP for verification.
 */
public class OtpRequestRunnable implements Runnable {
	
	public final SavingAccountOtpSheet owner;
	
	public OtpRequestRunnable(SavingAccountOtpSheet owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		try {
			// The store is created before the static getUserToken read, and the instance is not
			// used after that.
			PreferenceStore preferenceStore = new PreferenceStore(owner.context);
			
			String accessToken = "Bearer " + PreferenceStore.getUserToken();
			HashMap<String, String> requestHeaders = new HashMap<>();
			requestHeaders.put("Authorization", accessToken);
			
			// The params map is sent empty because all the data goes in the JSON body.
			HashMap<String, String> requestParams = new HashMap<>();
			
			String otp = owner.pinView.getText().toString();
			
			String JSON_STRING_REQUEST = RequestPayloads.buildMobileOtpVerifyRequest(owner.mobileNumber
					, otp
					, "Any OTP");
			Log.e("SavingAccountOTP", "mRequestBody: " + JSON_STRING_REQUEST);
			
			String mURL = AppConstants.SAVING_ACCOUNT_OTP_URL;
			Log.e("SavingAccountOTP", "mURL: " + mURL);
			
			ApiClient.sendRequest(owner.context, mURL, Request.Method.POST, JSON_STRING_REQUEST, requestParams, requestHeaders, new SavingAccountOtpResponseHandler(owner));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
