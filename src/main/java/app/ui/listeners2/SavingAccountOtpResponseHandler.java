/*
 * Closes the OTP check started from SavingAccountOtpSheet. Both outcomes first hide the sheet's
 * progress bar and set the button text back to "Verify". A successful reply is read twice: first
 * for success, then for the verification flag. Only when both hold are the stored customer and
 * nominee fields passed on to requestSavingAccountOtp. The shake helper is shared by a wrong OTP
 * and a failed request. It schedules the colour reset on a Handler created on the calling thread.
 */
package app.ui.listeners2;

import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

/**
 * Reply to the saving account OTP check (OtpRequestRunnable). A verified OTP posts the customer and
 * nominee details the sheet holds; a wrong OTP shakes the pin view and draws its line red for
 * 400 ms.
 */
public class SavingAccountOtpResponseHandler implements ResponseListener {

    public final SavingAccountOtpSheet sheet;

    public SavingAccountOtpResponseHandler(SavingAccountOtpSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            sheet.progressBar.setVisibility(View.GONE);
            sheet.verifyButton.setText("Verify");
            if (ResponseParser.isSuccessResponse(response)) {
                // A reply can succeed and still carry a false verification flag; that case counts
                // as a wrong OTP and shakes the pin view instead of submitting.
                if (ResponseParser.parseVerificationStatus(response, true)) {
                    // Arguments are matched by position, so adding or reordering a field here must
                    // mirror the parameter list of requestSavingAccountOtp.
                    SavingAccountOtpSheet.requestSavingAccountOtp(sheet, sheet.firstName, sheet.lastName, sheet.dateOfBirth, sheet.pinCode, sheet.pinCodeId, sheet.email, sheet.mobileNumber, sheet.panNumber, sheet.income, sheet.houseOwnership, sheet.customerStatus, sheet.maritalStatus, sheet.nomineeName, sheet.nomineeDOB, sheet.relationId, sheet.nomineePinCode, sheet.nomineePinCodeId, sheet.nomineeAddress1, sheet.nomineeAddress2, sheet.nomineeAddress3, sheet.state, sheet.city);
                } else {
                    shake();
                }
            } else {
                // A refused reply shows only the dialog, with no shake and no red line.
                String errorMessage = ResponseParser.getErrorMessage(response);
                if (errorMessage != null) {
                    AppUtils.showStatusDialog(sheet.getActivity(), "Error", errorMessage, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, "SavingAccountOTP");
        sheet.progressBar.setVisibility(View.GONE);
        sheet.verifyButton.setText("Verify");
        // A failed request also shakes the pin view, unlike a refused reply in onSuccess.
        shake();
        if (error != null) {
            AppUtils.showStatusDialog(sheet.getActivity(), "Error", error, 0);
        }
    }

    /**
     * Starts the shake animation and turns the line red, then posts a reset to white 400 ms later.
     * If a second call comes within 400 ms it posts its own reset, and the first reset turns the
     * line white early. For example, calls at 0 ms and 200 ms leave the second red showing for
     * only 200 ms.
     */
    public final void shake() {
        Animation animShake = AnimationUtils.loadAnimation(sheet.getContext(), R.anim.shake);
        sheet.pinView.startAnimation(animShake);
        sheet.pinView.setLineColor(Color.RED);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sheet.pinView.setLineColor(Color.WHITE);
            }
        }, 400);
    }
}
