/*
 * Re-enables the complaint submit button. ComplaintSubmitListener posts it with a 400 ms delay
 * after disabling the button on each click.
 */
package app.aeps.listeners;

import in.lorvitor.app.aeps.activity.RaiseComplaintActivity;

public final class EnableButtonRunnable
        implements Runnable {

    public final RaiseComplaintActivity activity;

    public EnableButtonRunnable(RaiseComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.raiseComplaintButton.setEnabled(true);
    }
}
