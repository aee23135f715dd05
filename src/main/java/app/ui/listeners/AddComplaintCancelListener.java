/*
 * Closes the add-complaint screen when the user cancels, reporting a cancelled result so the
 * screen that started it knows nothing was added.
 */
package app.ui.listeners;

import android.app.Activity;
import android.view.View;

import in.lorvitor.app.activity.AddComplaintActivity;

public final class AddComplaintCancelListener implements View.OnClickListener {
    public final AddComplaintActivity activity;

    public AddComplaintCancelListener(AddComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Tells the caller that no complaint was added.
        activity.setResult(Activity.RESULT_CANCELED);
        // setResult has to run before finish for the cancelled code to reach the caller.
        activity.finish();
    }
}
