package app.aeps.ui;

import android.os.Handler;
import android.view.View;

/**
 * "Resend" on the eKYC OTP sheet: hides the resend option, starts a new 30 s countdown and sends
 * the OTP again (ResendOtpRunnable).
 */
public final class ResendClickListener implements View.OnClickListener {
    public final OtpBottomSheet owner;

    public ResendClickListener(OtpBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.resendLayout.setVisibility(View.INVISIBLE);
        new ResendTimer(owner, 30000L, 1000L).start();
        new Handler().post(new ResendOtpRunnable(owner));
    }
}
