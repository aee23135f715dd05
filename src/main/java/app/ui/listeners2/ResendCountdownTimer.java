package app.ui.listeners2;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Resend countdown of the mobile OTP step (login device OTP sheet, sign-up OTP sheet). Each tick
 * shows the time left as mm:ss; at the end the resend row appears and the timer text is hidden.
 */
public class ResendCountdownTimer extends CountDownTimer {

    public final TextView timerText;
    public final View resendRow;

    public ResendCountdownTimer(OtpBottomSheet sheet, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.timerText = sheet.timerText;
        this.resendRow = sheet.resendOtpLayout;
    }

    public ResendCountdownTimer(VerifyOtpSheet sheet, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.timerText = sheet.mobileTimerView;
        this.resendRow = sheet.mobileResendLayout;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        NumberFormat f = new DecimalFormat("00");
        long min = (millisUntilFinished / 60000) % 60;
        long sec = (millisUntilFinished / 1000) % 60;
        timerText.setText(f.format(min) + ":" + f.format(sec));
    }

    @Override
    public void onFinish() {
        resendRow.setVisibility(View.VISIBLE);
        timerText.setVisibility(View.GONE);
    }
}
