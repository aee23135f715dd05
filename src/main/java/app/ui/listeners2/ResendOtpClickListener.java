package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.response.ApiClient;
import app.ui.util.UiHelper;

import java.util.HashMap;

public class ResendOtpClickListener implements View.OnClickListener {
	
	public final OtpBottomSheet owner;
	
	public ResendOtpClickListener(OtpBottomSheet owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// The button text is cleared while the progress view shows. The request starts 400 ms
		// later, posted on the progress view, with empty headers.
		owner.verifyButton.setText("");
		UiHelper.setProgressVisibility(owner.progressBar, View.VISIBLE).postDelayed(new Runnable() {
			
			@Override
			public void run() {
				try {
					HashMap<String, String> requestHeaders = new HashMap<>();
					HashMap<String, String> requestParams = new HashMap<>();
					
					String user_uuid = owner.elbUser.userId;
					String JSON_STRING_REQUEST = RequestPayloads.buildLoginDeviceOtpRequest(user_uuid);
					Log.e("ScrrenDetectionOTP", "mRequestBody: " + JSON_STRING_REQUEST);
					
					String mURL = AppConstants.DEVICE_OTP_URL;
					Log.e("ScrrenDetectionOTP", "mURL: " + mURL);
					ApiClient.sendRequest(owner.context, mURL, 1, JSON_STRING_REQUEST, requestParams, requestHeaders, new DeviceOtpResponseHandler(owner));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 400);
	}
}
