/*
 * Checks the raise-complaint issue-type field when the watched view loses focus. A blank or
 * whitespace-only value sets an error on issueTypeLayout, and any other value clears it. The field
 * is read from a static on RaiseComplaintScreen rather than from the view passed in.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;

import app.ui.util.UiHelper;

import in.lorvitor.app.activity.RaiseComplaintScreen;

public final class RaiseComplaintDescriptionFocusListener implements View.OnFocusChangeListener {
    public final RaiseComplaintScreen activity;

    public RaiseComplaintDescriptionFocusListener(RaiseComplaintScreen activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        RaiseComplaintScreen activity =  this.activity;
        if (!hasFocus) {
            if (!UiHelper.isTextEmptyTrimmed(RaiseComplaintScreen.issueTypeField)) {
                Log.e(RaiseComplaintScreen.TAG, "Comments are necessary.");
                activity.issueTypeLayout.setError(null);
            } else {
                activity.issueTypeLayout.setError("Please enter comment");
            }
        }

    }
}
