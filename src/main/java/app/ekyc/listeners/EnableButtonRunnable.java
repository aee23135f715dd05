package app.ekyc.listeners;

import in.lorvitor.app.paymentacceptance.activity.RaiseComplaintScreen;

/**
 * Re-enables the complaint submit button. Run it on the UI thread, since it touches a view.
 */
public final class EnableButtonRunnable implements Runnable {

    private final RaiseComplaintScreen screen;

    public EnableButtonRunnable(RaiseComplaintScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.submitButton.setEnabled(true);
    }

}
