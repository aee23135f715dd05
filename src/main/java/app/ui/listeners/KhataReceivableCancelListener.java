/*
 * Cancels the new receivable entry screen when the view carrying this listener is clicked, so the
 * activity that started it receives a cancelled result.
 */
package app.ui.listeners;

import android.app.Activity;
import android.view.View;

import in.lorvitor.app.activity.KhataReceivableNewEntryActivity;

public final class KhataReceivableCancelListener implements View.OnClickListener {
    public final KhataReceivableNewEntryActivity activity;

    @Override
    public final void onClick(View view) {
        KhataReceivableNewEntryActivity activity = this.activity;
        // The result has to be set before finish() for the starting activity to receive it.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
    public KhataReceivableCancelListener(KhataReceivableNewEntryActivity activity) {
        this.activity = activity;
    }
}
