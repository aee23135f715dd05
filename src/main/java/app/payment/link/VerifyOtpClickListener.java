package app.payment.link;

import android.os.Handler;
import android.view.View;

/**
 * Verify button of the Aadhaar OTP sheet: checks the OTP was typed, shows progress and sends it
 * (OtpVerifyRunnable) 400 ms later.
 */
public final class VerifyOtpClickListener implements View.OnClickListener {
    public final OtpVerifyBottomSheet sheet;

    public VerifyOtpClickListener(OtpVerifyBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        if (sheet.otpInput.getText().toString().trim().isEmpty()) {
            sheet.otpInput.setError("Please enter OTP");
            return;
        }
        sheet.verifyButton.setText("");
        sheet.progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new OtpVerifyRunnable(sheet), 400L);
    }
}
