package app.aeps.ui;

import android.os.CountDownTimer;
import android.view.View;

/**
 * Counts down the wait before an OTP may be sent again, showing the seconds left, then shows the
 * resend option.
 */
public class ResendTimer extends CountDownTimer {
    public final OtpBottomSheet owner;

    public ResendTimer(OtpBottomSheet owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (owner.tvTimer != null) {
            owner.tvTimer.setVisibility(View.VISIBLE);
            owner.tvTimer.setText("Resend OTP in " + (millisUntilFinished / 1000) + " sec");
        }
    }

    @Override
    public void onFinish() {
        if (owner.tvTimer != null) {
            owner.tvTimer.setVisibility(View.GONE);
        }
        if (owner.resendLayout != null) {
            owner.resendLayout.setVisibility(View.VISIBLE);
        }
    }
}
