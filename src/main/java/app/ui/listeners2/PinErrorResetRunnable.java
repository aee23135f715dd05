package app.ui.listeners2;

import android.graphics.Color;

/**
 * Posted 400 ms after a too-short email OTP: sets the pin view's line colour back to white.
 */
public final class PinErrorResetRunnable implements Runnable {
    public final EmailFragment owner;

    public PinErrorResetRunnable(EmailFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.pinView.setLineColor(Color.WHITE);
    }
}
