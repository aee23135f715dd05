package app.ui.listeners2;

import android.view.View;
import android.widget.Toast;

import app.api2.RequestPayloads;
import app.ui.util.UiHelper;

/**
 * "Verify" on the mobile-number change OTP sheet. A six-digit OTP clears the button text, shows
 * the progress bar and, 400 ms later, sends the OTP for the new number ("MobileChangeOTP") through
 * MobileOtpBottomSheet.requestOtp. Anything shorter only asks for the OTP.
 */
public class VerifyOtpClickListener implements View.OnClickListener {

    public final MobileOtpBottomSheet sheet;

    public VerifyOtpClickListener(MobileOtpBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        final String otp = sheet.pinView.getText().toString().trim();
        if (otp.length() != 6) {
            Toast.makeText(sheet.context, "Please enter the 6 digit OTP", Toast.LENGTH_SHORT).show();
            return;
        }
        sheet.verifyButton.setText("");
        UiHelper.setProgressVisibility(sheet.progressBar, View.VISIBLE).postDelayed(new Runnable() {
            @Override
            public void run() {
                MobileOtpBottomSheet.requestOtp(sheet, RequestPayloads.mobileOtpVerifyPayload(sheet.mobileNumberToChange, otp, "MobileChangeOTP"));
            }
        }, 400);
    }
}
