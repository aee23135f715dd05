/*
 * Handles a resend-OTP tap for one of two owners. The constructor used decides which one, and the
 * other field is left null. On a reset-PIN sheet the tap shows progress at once, restarts the
 * resend countdown and posts a reset-PIN mobile OTP request with a Bearer token, answered by
 * ResetPinResendCallback. On an OtpBottomSheet the tap clears the verify button text, shows the
 * progress bar and, 400 ms later, posts a device-OTP request built from the user id with no auth
 * header, answered by DeviceOtpResponseHandler.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import com.android.volley.Request;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;

import java.util.HashMap;

public class ResendOtpClickListener implements View.OnClickListener {
	
	public final OtpBottomSheet owner;
	public final ResetPinOtpDialogFragment resetPinOwner;
	
	public ResendOtpClickListener(OtpBottomSheet owner) {
		this.owner = owner;
		this.resetPinOwner = null;
	}
	
	public ResendOtpClickListener(ResetPinOtpDialogFragment resetPinOwner) {
		this.owner = null;
		this.resetPinOwner = resetPinOwner;
	}
	
	@Override
	public void onClick(View v) {
		// This check comes first because owner is null when the reset-PIN constructor was used,
		// and the code below dereferences owner.
		if (resetPinOwner != null) {
			resendResetPinOtp(resetPinOwner);
			return;
		}
		owner.verifyButton.setText("");
		// postDelayed is called on what setProgressVisibility returns, so the request body is
		// built and sent 400 ms after the bar becomes visible.
		UiHelper.setProgressVisibility(owner.progressBar, View.VISIBLE).postDelayed(new Runnable() {
			
			@Override
			public void run() {
				try {
					HashMap<String, String> requestHeaders = new HashMap<>();
					HashMap<String, String> requestParams = new HashMap<>();
					
					// The user id is turned into a string and used as the only input of the
					// device-OTP payload.
					String user_uuid = String.valueOf(owner.elbUser.userId);
					String JSON_STRING_REQUEST = RequestPayloads.buildLoginDeviceOtpRequest(user_uuid);
					Log.e("ScrrenDetectionOTP", "mRequestBody: " + JSON_STRING_REQUEST);
					
					String mURL = AppConstants.DEVICE_OTP_URL;
					Log.e("ScrrenDetectionOTP", "mURL: " + mURL);
					ApiClient.sendRequest(owner.context, mURL, Request.Method.POST, JSON_STRING_REQUEST, requestParams, requestHeaders, new DeviceOtpResponseHandler(owner));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 400);
	}

	/**
	 * Resend on the reset-PIN OTP sheet: asks again for the "ProfileResetLoginPin OTP" of the
	 * sheet's mobile number with the stored bearer token, and restarts the resend countdown.
	 */
	public static void resendResetPinOtp(final ResetPinOtpDialogFragment fragment) {
		fragment.progressBar.setVisibility(View.VISIBLE);
		// The countdown restarts before the request is built, so it runs even if sending throws.
		fragment.startResendTimer();
		try {
			// The store is constructed and discarded before the static token read below.
			new PreferenceStore(fragment.context);
			HashMap<String, String> headers = new HashMap<>();
			headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
			HashMap<String, String> params = new HashMap<>();
			String mRequestBody = RequestPayloads.mobileOtpPayload(fragment.mobileNumber, "ProfileResetLoginPin OTP");
			Log.e("ResetPinOtp", "mRequestBody: " + mRequestBody);
			String mURL = AppConstants.resetPinOtpUrl;
			Log.e("ResetPinOtp", "mURL: " + mURL);
			ApiClient.request(fragment.context, mURL, Request.Method.POST, mRequestBody, params, headers, new ResetPinResendCallback(fragment));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
