package app.ui.listeners2;

import android.view.View;

/**
 * "Resend" for the mobile OTP of the sign-up sheet: hides the resend row, restarts the 30 second
 * countdown and asks for a new mobile OTP.
 */
public class ResendMobileClickListener implements View.OnClickListener {

    public final VerifyOtpSheet sheet;

    public ResendMobileClickListener(VerifyOtpSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        sheet.mobileResendLayout.setVisibility(View.INVISIBLE);
        sheet.mobileTimerView.setVisibility(View.VISIBLE);
        new ResendCountdownTimer(sheet, 30000, 1000).start();
        sheet.mobileProgress.setVisibility(View.VISIBLE);
        VerifyOtpSheet.requestOtp(sheet, true);
    }
}
