package app.ui.listeners2;

import android.graphics.Color;

/**
 * Posted 400 ms after a too-short cash deposit OTP: sets the pin view's line colour back to white.
 */
public final class PinColorResetTask implements Runnable {
    public final CashDepositOtpFragment owner;

    public PinColorResetTask(CashDepositOtpFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.pinView.setLineColor(Color.WHITE);
    }
}
