package app.aeps.ui;

import android.util.Log;
import android.widget.Toast;

import app.aeps.util.ApiCallback;
import app.aeps.util.ServiceResponseParser;

/**
 * Reply to the OTP resend request from the eKYC OTP sheet: tells the user whether a new
 * OTP is on its way.
 */
public class ResendOtpCallback implements ApiCallback {
    public final OtpBottomSheet owner;

    public ResendOtpCallback(OtpBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String response) {
        Log.e(OtpBottomSheet.TAG, "onSuccessResponse: " + response);
        if (ServiceResponseParser.isSuccess(response)) {
            Toast.makeText(owner.context, "OTP sent successfully", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.context, ServiceResponseParser.getErrorMessage(response), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String message) {
        Log.e(OtpBottomSheet.TAG, "onErrorResponse: " + message);
        Toast.makeText(owner.context, message, Toast.LENGTH_SHORT).show();
    }
}
