package app.ui.listeners2;

import android.os.CountDownTimer;
import android.view.View;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Resend countdown of the saving account OTP sheet. Each tick shows the time left as mm:ss; at the
 * end the resend row appears and the timer text is hidden.
 */
public class OtpCountDownTimer extends CountDownTimer {
    public final SavingAccountOtpSheet sheet;

    public OtpCountDownTimer(SavingAccountOtpSheet sheet, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.sheet = sheet;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        NumberFormat f = new DecimalFormat("00");
        long min = (millisUntilFinished / 60000) % 60;
        long sec = (millisUntilFinished / 1000) % 60;
        sheet.timerText.setText(f.format(min) + ":" + f.format(sec));
    }

    @Override
    public void onFinish() {
        sheet.mobileResendLayout.setVisibility(View.VISIBLE);
        sheet.timerText.setVisibility(View.GONE);
    }
}
