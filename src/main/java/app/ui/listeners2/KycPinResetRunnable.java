package app.ui.listeners2;

import android.graphics.Color;

/**
 * Posted 400 ms after a wrong KYC OTP: sets the pin view's line colour back to white.
 */
public final class KycPinResetRunnable implements Runnable {
    public final KycOtpCallback owner;

    public KycPinResetRunnable(KycOtpCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.fragment.pinView.setLineColor(Color.WHITE);
    }
}
