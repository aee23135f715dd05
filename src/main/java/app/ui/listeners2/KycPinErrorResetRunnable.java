package app.ui.listeners2;

import android.graphics.Color;

/**
 * Posted 400 ms after a failed KYC OTP request: sets the pin view's line colour back to white.
 */
public final class KycPinErrorResetRunnable implements Runnable {
    public final KycOtpCallback owner;

    public KycPinErrorResetRunnable(KycOtpCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.fragment.pinView.setLineColor(Color.WHITE);
    }
}
