package app.ui.listeners2;

import android.graphics.Color;

/**
 * Posted 400 ms after a wrong reset-PIN OTP: sets the pin view's line colour back to white.
 */
public final class ResendRunnable implements Runnable {
    public final OtpResponseCallback owner;

    public ResendRunnable(OtpResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.fragment.pinView.setLineColor(Color.WHITE);
    }
}
