/*
 * Handles the reply to the OTP request sent by EkycRequestRunnable. In both outcomes it hides the
 * progress bar and restores the Next button. A success response opens a non-cancelable
 * OtpVerifyBottomSheet. A failure response or a network error shows a message through
 * MessageUtils.showMessage.
 */
package app.ekyc.listeners;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.dmt.util.MessageUtils;
import app.dmt.util.ResponseCallback;
import app.response.ResponseParser;
import app.payment.link.OtpVerifyBottomSheet;
import app.ui.util.UiHelper;
import in.lorvitor.app.paymentacceptance.activity.EkycActivity;

public class EkycOtpResponseHandler implements ResponseCallback {

    private final EkycActivity activity;
    private final String idNumber;

    public EkycOtpResponseHandler(EkycActivity activity, String idNumber) {
        this.activity = activity;
        this.idNumber = idNumber;
    }

    @Override
    public void onSuccess(String response) {
        try {
            activity.progressBar.setVisibility(View.GONE);
            activity.nextButton.setText("Next");
            activity.nextButton.setEnabled(true);
            Log.e("onSuccessResponse: ", response);

            if (ResponseParser.isSuccess(response)) {
                Bundle bundle = new Bundle();
                // The same dash-free Aadhaar digits go under both the _mobile and _aadhar keys.
                bundle.putString("_mobile", idNumber);
                bundle.putString("_aadhar", idNumber);
                activity.otpSheet = new OtpVerifyBottomSheet();
                activity.otpSheet.setArguments(bundle);
                activity.otpSheet.setCancelable(false);
                activity.otpSheet.show(activity.getSupportFragmentManager(), "EkycActivity");
            } else {
                String errorMessage = ResponseParser.getErrorMessage(response);
                // The parser's error text is shown with a type value of 0, the same one onError
                // passes.
                MessageUtils.showMessage(activity.context, "Error", errorMessage, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String message) {
        // No try block here: views are reset and the network message is shown directly.
        UiHelper.logErrorTwo("onErrorResponse: ", message, "EkycActivity");
        activity.progressBar.setVisibility(View.GONE);
        activity.nextButton.setText("Next");
        activity.nextButton.setEnabled(true);
        MessageUtils.showMessage(activity.context, "Error", message, 0);
    }
}
