/*
 * Handles the reply to a check on the new mobile number for the contact-change screen. A success
 * reply whose action flag is false sends an OTP and opens the screen's OTP sheet with the current
 * and new numbers. A true flag means the number is already taken, and every failure ends in a
 * toast.
 */
package app.ui.listeners2;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

public class MobileCheckResponseListener implements ResponseListener {
    public final EmailChangeScreen screen;

    public MobileCheckResponseListener(EmailChangeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                // A false flag leads to the OTP step, and a true flag leads to the
                // already-registered toast.
                Boolean actionFlag = Boolean.valueOf(ResponseParser.getActionFlag2(response));
                if (!actionFlag) {
                    // The OTP goes to screen.mobileNumber before the sheet is shown; the new
                    // number is read from the static field only to fill the bundle.
                    EmailChangeScreen.sendMobileOtp(screen, screen.mobileNumber);
                    String tempMobile = EmailChangeScreen.newMobileField.getText().toString();

                    Bundle bundle = new Bundle();
                    bundle.putString("MobNumber", screen.mobileNumber);
                    bundle.putString("MobNumberToChange", tempMobile);

                    screen.otpSheet.setArguments(bundle);
                    // The sheet is not cancelable, so a back press or an outside touch cannot
                    // dismiss it and it stays until its own code closes it.
                    screen.otpSheet.setCancelable(false);
                    screen.otpSheet.show(screen.getFragmentManager(), EmailChangeScreen.tag);
                } else {
                    // Shows error if the mobile number is already registered
                    String message = "This mobile number is already registered";
                    Toast.makeText(screen.context, message, Toast.LENGTH_SHORT).show();
                }
            } else {
                String message = ResponseParser.getErrorMessage(response);
                if (message != null) {
                    String text = "Error: " + message;
                    Toast.makeText(screen.context, text, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            // String.valueOf turns a null exception message into the text "null", so the toast
            // reads "Error: null".
            String message = UiHelper.appendToNewBuilder("Error: ").append(String.valueOf(e.getMessage())).toString();
            Toast.makeText(screen.context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, EmailChangeScreen.tag);

        if (error != null) {
            String message = "Error: " + error;
            Toast.makeText(screen.context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
