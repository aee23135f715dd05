package app.payment.link;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

/**
 * Counts down the wait before the OTP may be sent again, showing the seconds left; at the end the
 * resend link shows.
 */
public class ResendOtpTimer extends CountDownTimer {
    public final OtpVerifyBottomSheet sheet;

    public ResendOtpTimer(OtpVerifyBottomSheet sheet, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.sheet = sheet;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        sheet.timerView.setVisibility(View.VISIBLE);
        sheet.timerView.setText(String.format(Locale.US, "00:%02d", millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        sheet.timerView.setText("");
        sheet.timerView.setVisibility(View.GONE);
        sheet.resendLayout.setVisibility(View.VISIBLE);
    }
}
