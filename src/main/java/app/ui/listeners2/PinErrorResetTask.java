package app.ui.listeners2;

import android.graphics.Color;

/**
 * Posted 400 ms after a failed mobile OTP request: sets the pin view's line colour back to white.
 */
public final class PinErrorResetTask implements Runnable {
    public final MobileOtpResponseHandler owner;

    public PinErrorResetTask(MobileOtpResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.pinView.setLineColor(Color.WHITE);
    }
}
