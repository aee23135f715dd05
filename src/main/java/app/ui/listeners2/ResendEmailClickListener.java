package app.ui.listeners2;

import android.view.View;

/**
 * "Resend" for the email OTP of the sign-up sheet: shows the email progress bar and asks for a
 * new email OTP.
 */
public class ResendEmailClickListener implements View.OnClickListener {

    public final VerifyOtpSheet sheet;

    public ResendEmailClickListener(VerifyOtpSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        sheet.emailProgress.setVisibility(View.VISIBLE);
        VerifyOtpSheet.requestOtp(sheet, false);
    }
}
