/*
 * Click handler with the same effect as CancelRaiseListener: it sets RESULT_CANCELED on the
 * complaint screen and finishes it, which returns to the starting activity.
 */
package app.bbps.complaint;

import android.app.Activity;
import android.view.View;

import in.lorvitor.app.bbps.activity.RaiseComplaintScreen;

public final class CloseComplaintListener implements View.OnClickListener {
    public final RaiseComplaintScreen screen;

    @Override
    public final void onClick(View view) {
        Activity activity = screen;
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    public CloseComplaintListener(RaiseComplaintScreen screen) { this.screen = screen; }
}
