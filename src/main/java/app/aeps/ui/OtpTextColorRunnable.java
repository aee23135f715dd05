package app.aeps.ui;

import android.graphics.Color;

/**
 * Sets the OTP input text colour to white when run.
 */
public final class OtpTextColorRunnable implements Runnable {
    public OtpTextColorRunnable(OtpBottomSheet otpBottomSheet) {
        this.owner = otpBottomSheet;
    }

    public final OtpBottomSheet owner;

    @Override
    public final void run() {
        owner.edtViewOtpPin.setTextColor(Color.WHITE);
    }
}
