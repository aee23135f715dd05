package app.ui.listeners2;

import android.graphics.Color;

/**
 * Restores the PIN field's line colour after a too-short PIN turned it red.
 */
public final class ClearPinRunnable implements Runnable {

    public final CashDepositOtpFragment owner;

    public ClearPinRunnable(CashDepositOtpFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.pinView.setLineColor(Color.WHITE);
    }
}
