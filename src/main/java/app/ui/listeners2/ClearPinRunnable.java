package app.ui.listeners2;

/**
 * Restores the PIN field's line colour after a too-short PIN turned it red. -1 is opaque white.
 */
public final class ClearPinRunnable implements Runnable {

    public final CashDepositOtpFragment owner;

    public ClearPinRunnable(CashDepositOtpFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.pinView.setLineColor(-1);
    }
}
