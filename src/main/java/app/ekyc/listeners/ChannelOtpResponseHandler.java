/*
 * Takes the reply to the Aadhaar OTP request sent by ChannelAadhaarRequest. Both outcomes first
 * hide the progress bar and restore the Next button. A success response opens a non-cancelable
 * OtpVerifyBottomSheet carrying the resend flag, channel id, session token, random credential and
 * Aadhaar number. A failure response or a network error shows an error alert.
 */
package app.ekyc.listeners;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.dmt.util.MessageUtils;
import app.dmt.util.ResponseCallback;
import app.response.ResponseParser;
import app.dmt.util.SessionPrefs;
import app.payment.link.OtpVerifyBottomSheet;
import app.ui.util.UiHelper;
import in.lorvitor.app.paymentacceptance.activity.ChannelEkycActivity;

public class ChannelOtpResponseHandler implements ResponseCallback {

    private final ChannelEkycActivity activity;
    private final SessionPrefs tokenHelper;
    private final String aadhaar;

    public ChannelOtpResponseHandler(ChannelEkycActivity activity, SessionPrefs tokenHelper, String aadhaar) {
        this.activity = activity;
        this.tokenHelper = tokenHelper;
        this.aadhaar = aadhaar;
    }

    @Override
    public void onSuccess(String response) {
        try {
            activity.progressBar.setVisibility(View.GONE);
            activity.nextButton.setText("Next");
            activity.nextButton.setEnabled(true);
            Log.e("onSuccessResponse: ", response);

            // ResponseParser.isSuccess picks between opening the sheet and showing the server's
            // error text from getErrorMessage.
            if (ResponseParser.isSuccess(response)) {
                Bundle bundle = new Bundle();
                bundle.putString("resend_otp_flag", activity.resendOtpFlag);
                bundle.putString("channel_id", activity.channelId);
                // Token and random value are read again through the SessionPrefs instance passed
                // in by ChannelAadhaarRequest.
                bundle.putString("token", tokenHelper.getUserToken());
                bundle.putString("random", tokenHelper.getUserRandom());
                bundle.putString("_aadhar", aadhaar);
                // The sheet is kept in the activity's otpSheet field; setCancelable(false) stops
                // back presses and outside taps from closing it.
                activity.otpSheet = new OtpVerifyBottomSheet();
                activity.otpSheet.setArguments(bundle);
                activity.otpSheet.setCancelable(false);
                activity.otpSheet.show(activity.getSupportFragmentManager(), "ChannelEkycActivity");
            } else {
                String errorMessage = ResponseParser.getErrorMessage(response);
                MessageUtils.showAlert(activity.context, "Error", errorMessage, "error");
            }
        } catch (Exception e) {
            // A failure inside this block is only printed; if it comes after the first three
            // lines, the button has already been restored.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String message) {
        // Unlike onSuccess, this path has no try block. It resets the same views and then shows
        // the network message as an error alert.
        UiHelper.logErrorTwo("onErrorResponse: ", message, "ChannelEkycActivity");

        activity.progressBar.setVisibility(View.GONE);
        activity.nextButton.setText("Next");
        activity.nextButton.setEnabled(true);
        MessageUtils.showAlert(activity.context, "Error", message, "error");
    }
}
