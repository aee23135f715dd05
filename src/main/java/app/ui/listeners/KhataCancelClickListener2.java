/*
 * Lets the caller of KhataPayableNewEntryActivity tell a dismissed entry apart from a saved one,
 * because the result is set without an intent and no data comes back.
 */
package app.ui.listeners;

import android.app.Activity;
import android.view.View;

import in.lorvitor.app.activity.KhataPayableNewEntryActivity;

/**
 * Cancels the new payable entry screen (sets RESULT_CANCELED and finishes).
 */
public final class KhataCancelClickListener2 implements View.OnClickListener {
    public final KhataPayableNewEntryActivity activity;

    public KhataCancelClickListener2(KhataPayableNewEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The result must be set before finish so that it is delivered.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
