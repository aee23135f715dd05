/*
 * Makes KhataLedgerActivity report RESULT_CANCELED to its caller and close when the view is
 * clicked.
 */
package app.ui.listeners;

import in.lorvitor.app.activity.KhataLedgerActivity;

public final class KhataCancelClickListener implements android.view.View.OnClickListener {
    public final KhataLedgerActivity activity;

    public KhataCancelClickListener(KhataLedgerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View v) {
        // The result is set before finish, because finish delivers whatever result is set at that
        // moment.
        activity.setResult(android.app.Activity.RESULT_CANCELED);
        activity.finish();
    }
}
