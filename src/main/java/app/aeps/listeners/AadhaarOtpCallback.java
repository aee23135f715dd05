/*
 * Handles the reply to the Aadhaar OTP request. Both outcomes first hide the progress bar and
 * restore the Next button that the submit click blanked and disabled. Success opens a
 * non-cancelable OTP bottom sheet that carries the channel, the session token and random, and the
 * Aadhaar number, while failure shows an error dialog. The activity, session and number are fixed
 * when DelayedSubmitTask builds the callback.
 */
package app.aeps.listeners;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.aeps.ui.OtpBottomSheet;
import app.aeps.util.AepsPreferences;
import app.aeps.util.ApiCallback;
import app.aeps.util.ServiceResponseParser;
import app.aeps.util.UiUtils;

import app.ui.util.UiHelper;

import in.lorvitor.app.aeps.activity.ChannelEkycActivity;

public class AadhaarOtpCallback implements ApiCallback {
  public final ChannelEkycActivity activity;
  public final AepsPreferences session;
  /**
   * The hyphen-free number the request was sent with, passed on unchanged to the OTP sheet.
   */
  public final String aadhaarNumber;

  public AadhaarOtpCallback(ChannelEkycActivity activity, AepsPreferences session, String aadhaarNumber) {
    this.activity = activity;
    this.session = session;
    this.aadhaarNumber = aadhaarNumber;
  }

  @Override
  public void onSuccess(String response) {
    try {
      activity.progressBar.setVisibility(View.GONE);
      activity.nextButton.setText("Next");
      activity.nextButton.setEnabled(true);
      Log.e("onSuccessResponse: ", response);

      // The HTTP call has already succeeded here; the service's own status decides between the
      // sheet and the error dialog.
      if (ServiceResponseParser.isSuccess(response)) {
        Bundle sendBundle = new Bundle();
        sendBundle.putString("resend_otp_flag", activity.resendOtpFlag);
        sendBundle.putString("channel_id", activity.channelId);
        sendBundle.putString("token", session.getUserToken());
        sendBundle.putString("random", session.getUserRandom());
        sendBundle.putString("_aadhar", aadhaarNumber);
        // Kept on the activity so it holds the sheet being shown; setCancelable(false) stops back
        // press or an outside touch from dismissing it.
        activity.ekycRequest = new OtpBottomSheet();
        activity.ekycRequest.setArguments(sendBundle);
        activity.ekycRequest.setCancelable(false);
        activity.ekycRequest.show(activity.getSupportFragmentManager(), "ChannelEkycActivity");
      } else {
        String errorMessage = ServiceResponseParser.getErrorMessage(response);
        UiUtils.showStatusDialog(activity.context, "Error", errorMessage, "error");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onError(String response) {
    UiHelper.logErrorTwo("onErrorResponse: ", response, "ChannelEkycActivity");
    activity.progressBar.setVisibility(View.GONE);
    activity.nextButton.setText("Next");
    activity.nextButton.setEnabled(true);
    // The raw error text becomes the dialog message.
    UiUtils.showStatusDialog(activity.context, "Error", response, "error");
  }
}
