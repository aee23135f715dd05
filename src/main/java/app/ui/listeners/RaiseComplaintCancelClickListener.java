/*
 * Ends the raise-complaint screen on click after setting RESULT_CANCELED, so the screen that
 * started it gets a cancelled result with no data.
 */
package app.ui.listeners;

import android.app.Activity;
import android.view.View;

import in.lorvitor.app.activity.RaiseComplaintScreen;

/**
 * Cancels the complaint flow and finishes the screen.
 */
public final class RaiseComplaintCancelClickListener implements View.OnClickListener {

    public final RaiseComplaintScreen screen;

    public RaiseComplaintCancelClickListener(RaiseComplaintScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.setResult(Activity.RESULT_CANCELED);
        screen.finish();
    }
}
