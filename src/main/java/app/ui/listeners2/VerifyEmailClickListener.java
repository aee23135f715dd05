package app.ui.listeners2;

import android.view.View;
import android.widget.Toast;

import app.ui.util.UiHelper;

/**
 * "Verify" for the email OTP of the sign-up sheet. A six-digit pin clears the button text, shows
 * the email progress bar and sends the pin 400 ms later; a shorter pin only asks for the OTP.
 */
public class VerifyEmailClickListener implements View.OnClickListener {

    public final VerifyOtpSheet sheet;

    public VerifyEmailClickListener(VerifyOtpSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        String otp = sheet.emailPinView.getText().toString().trim();
        if (otp.length() != 6) {
            Toast.makeText(sheet.context, "Please enter the 6 digit OTP", Toast.LENGTH_SHORT).show();
            return;
        }
        sheet.verifyEmailButton.setText("");
        UiHelper.setProgressVisibility(sheet.emailProgress, View.VISIBLE).postDelayed(new Runnable() {
            @Override
            public void run() {
                VerifyOtpSheet.verifyOtp(sheet, false);
            }
        }, 400);
    }
}
