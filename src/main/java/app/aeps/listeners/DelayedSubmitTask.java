/*
 * Sends the Aadhaar OTP request once the delay posted by the submit click has passed. It reads the
 * Aadhaar field without hyphens and copies the session token and random onto the activity. It then
 * builds bearer and credential headers and issues a GET whose reply goes to AadhaarOtpCallback.
 * Any exception is only printed.
 */
package app.aeps.listeners;

import android.util.Log;

import app.aeps.util.AepsPreferences;
import app.aeps.util.RequestSender;

import in.lorvitor.app.aeps.activity.ChannelEkycActivity;

import com.android.volley.Request;

import java.util.HashMap;

public class DelayedSubmitTask implements Runnable {
  public final ChannelEkycActivity activity;

  public DelayedSubmitTask(ChannelEkycActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    submitOtpRequest(activity);
  }

  private void submitOtpRequest(ChannelEkycActivity activity) {
    try {
      // Uses the same cleanup as the submit check, e.g. "1234-5678-9012" becomes "123456789012".
      String aadhaarNumber = activity.aadhaarInput.getText().toString().trim().replace("-", "");
      AepsPreferences session = new AepsPreferences(activity.context);
      // Stored on the activity as well as sent in the headers below.
      activity.authToken = session.getUserToken();
      activity.encCredential = session.getUserRandom();
      HashMap<String, String> headers = new HashMap<>();
      headers.put("Authorization", "Bearer " + activity.authToken);
      headers.put("x-data-enc-cred", activity.encCredential);
      // The request is a GET, so the params map stays empty and every input travels in the query
      // string.
      HashMap<String, String> params = new HashMap<>();
      String mURL = "https://aeps-api.example/api/user-provider-kyc/send-otp?aadhaar=" + aadhaarNumber + "&ChannelId=" + activity.channelId + "&Source=" + activity.appLabel;
      // The logged URL replaces the Aadhaar number with X's instead of the real value.
      Log.e("ChannelEkycActivity", "mURL: https://aeps-api.example/api/user-provider-kyc/send-otp?aadhaar=XXXXXXXXXXXX&ChannelId=" + activity.channelId + "&Source=" + activity.appLabel);
      // The session and the cleaned number go to the callback so the OTP sheet receives the same
      // values.
      RequestSender.sendJsonRequest(activity.context, mURL, Request.Method.GET, "", params, headers, new AadhaarOtpCallback(activity, session, aadhaarNumber));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
