/*
 * Click handler that closes RaiseComplaintActivity with RESULT_CANCELED, so the caller receives a
 * cancel. Its body is the same as ExitActivityListener's.
 */
package app.aeps.listeners;

import android.app.Activity;
import android.view.View;

import in.lorvitor.app.aeps.activity.RaiseComplaintActivity;

public final class CancelActivityListener
        implements View.OnClickListener {

    public final RaiseComplaintActivity activity;

    public CancelActivityListener(RaiseComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
