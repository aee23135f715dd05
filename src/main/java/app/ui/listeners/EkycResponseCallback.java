/*
 * Receives the reply to the eKYC request started from the Aadhaar screen. Both callbacks first
 * restore the Next button and hide the progress bar that EkycSubmitListener set to busy. A
 * successful reply opens a non-cancelable EkycOtpFragment carrying the number; a failed reply or
 * an error shows a status dialog.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.listeners2.EkycOtpFragment;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.EkycActivity;

public class EkycResponseCallback implements ResponseListener {
    public final EkycActivity activity;
    /**
     * The number entered on the form, passed in by the caller so the OTP dialog can receive it in
     * its arguments.
     */
    public final String aadhaarNumber;

    public EkycResponseCallback(EkycActivity activity, String aadhaarNumber) {
        this.activity = activity;
        this.aadhaarNumber = aadhaarNumber;
    }

    @Override
    public void onSuccess(String response) {
        try {
            // The button is restored first so the form is usable again whatever the reply holds;
            // any exception after this is only printed.
            activity.progressBar.setVisibility(View.GONE);
            activity.nextButton.setText("Next");
            activity.nextButton.setEnabled(true);
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                Bundle args = new Bundle();
                args.putString("_mobile", aadhaarNumber);
                args.putString("_aadhar", aadhaarNumber);
                activity.otpFragment = new EkycOtpFragment();
                activity.otpFragment.setArguments(args);
                // setCancelable(false) keeps back presses and outside taps from dismissing the OTP
                // step.
                activity.otpFragment.setCancelable(false);
                EkycActivity ekyc = activity;
                ekyc.otpFragment.show(
                        ekyc.getSupportFragmentManager(),
                        "EkycActivity"
                );
            } else {
                String errorMessage = ResponseParser.getErrorMessage(response);
                // The parsed message goes to the dialog as it is, with no null check here.
                AppUtils.showStatusDialog(activity.context, "Error", errorMessage, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, "EkycActivity");
        activity.progressBar.setVisibility(View.GONE);
        activity.nextButton.setText("Next");
        activity.nextButton.setEnabled(true);
        AppUtils.showStatusDialog(activity.context, "Error", error, 0);
    }
}
