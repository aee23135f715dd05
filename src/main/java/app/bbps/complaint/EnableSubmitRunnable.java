package app.bbps.complaint;

import in.lorvitor.app.bbps.activity.RaiseComplaintScreen;

/**
 * Posted 400 ms after a submit tap: enables the submit button again, so a double tap cannot send
 * the complaint twice.
 */
public final class EnableSubmitRunnable implements Runnable {
    public final RaiseComplaintScreen screen;

    public EnableSubmitRunnable(RaiseComplaintScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.submitButton.setEnabled(true);
    }
}
