/*
 * Closes the add-complaint screen on click and reports a cancelled result to the screen that
 * started it.
 */
package app.ui.listeners;

import android.app.Activity;
import android.view.View;

import in.lorvitor.app.activity.AddComplaintActivity;

/**
 * Cancels the add-complaint flow without returning data.
 */
public final class AddComplaintCancelClickListener implements View.OnClickListener {
    public final AddComplaintActivity activity;

    public AddComplaintCancelClickListener(AddComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result is set before finish, so the caller receives RESULT_CANCELED with no data
        // Intent.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
