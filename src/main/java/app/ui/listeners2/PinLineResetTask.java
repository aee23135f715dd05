package app.ui.listeners2;

import android.graphics.Color;

/**
 * Posted 400 ms after a wrong mobile OTP: sets the pin view's line colour back to white.
 */
public final class PinLineResetTask implements Runnable {
    public final MobileOtpResponseHandler owner;

    public PinLineResetTask(MobileOtpResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.pinView.setLineColor(Color.WHITE);
    }
}
