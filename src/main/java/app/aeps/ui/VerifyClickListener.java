package app.aeps.ui;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

/**
 * "Verify" on the eKYC OTP sheet: a six-digit OTP shows the progress bar and sends it for
 * validation (ValidateOtpRunnable) 400 ms later; anything shorter only asks for the OTP.
 */
public final class VerifyClickListener implements View.OnClickListener {
    public final OtpBottomSheet owner;

    public VerifyClickListener(OtpBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        String otp = owner.edtViewOtpPin.getText().toString().trim();
        if (otp.length() != 6) {
            Toast.makeText(owner.context, "Please enter the 6 digit OTP", Toast.LENGTH_SHORT).show();
            return;
        }
        owner.pbProgress.setVisibility(View.VISIBLE);
        owner.btnVerifyOTP.setText("");
        new Handler().postDelayed(new ValidateOtpRunnable(owner), 400L);
    }
}
