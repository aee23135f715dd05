/*
 * Applies a state, a dismiss flag and a message to the activity's progress dialog, but only when
 * that dialog exists and is showing. Otherwise run does nothing, so an update that arrives after
 * the dialog has closed is dropped.
 */
package app.pos;

import app.pos.TransactionDialog.DialogState;

public class ShowDialogRunnable implements Runnable {
    public final PosApplication activity;
    public final DialogState callback;
    public final boolean dismissOnDone;
    public final String message;

    public ShowDialogRunnable(PosApplication activity, DialogState callback,
                              boolean dismissOnDone, String message) {
        this.activity = activity;
        this.callback = callback;
        this.dismissOnDone = dismissOnDone;
        this.message = message;
    }

    @Override
    public void run() {
        if (activity.progressDialog != null &&
                activity.progressDialog.isShowing()) {
            activity.progressDialog.showState(callback, dismissOnDone, message);
        }
    }
}
