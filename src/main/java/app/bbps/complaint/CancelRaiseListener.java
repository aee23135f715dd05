/*
 * Click handler that closes the complaint-raising screen and reports RESULT_CANCELED to the
 * activity that started it for a result.
 */
package app.bbps.complaint;

import android.app.Activity;
import android.view.View;

import in.lorvitor.app.bbps.activity.RaiseComplaintScreen;

public final class CancelRaiseListener implements View.OnClickListener {
    public final RaiseComplaintScreen screen;

    @Override
    public final void onClick(View view) {
        Activity activity = screen;
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    public CancelRaiseListener(RaiseComplaintScreen screen) {
        this.screen = screen;
    }
}
