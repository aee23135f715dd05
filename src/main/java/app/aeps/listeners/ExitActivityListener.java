/*
 * Closes RaiseComplaintActivity with RESULT_CANCELED on click. Its body is the same as
 * CancelActivityListener's, so either one can back a close control.
 */
package app.aeps.listeners;

import android.app.Activity;
import android.view.View;

import in.lorvitor.app.aeps.activity.RaiseComplaintActivity;

public final class ExitActivityListener
        implements View.OnClickListener {

    public final RaiseComplaintActivity activity;

    public ExitActivityListener(RaiseComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
