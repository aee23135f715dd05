/*
 * Checks the raise-complaint type field when the watched view loses focus. A blank or
 * whitespace-only value sets an error on complaintTypeLayout, and any other value clears it. The
 * field is read from a static on RaiseComplaintScreen, not from the view passed in.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;

import app.ui.util.UiHelper;

import in.lorvitor.app.activity.RaiseComplaintScreen;

public final class RaiseComplaintCommentFocusListener2 implements View.OnFocusChangeListener {
    public final RaiseComplaintScreen activity;

    public RaiseComplaintCommentFocusListener2(RaiseComplaintScreen activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        RaiseComplaintScreen activity =  this.activity;
        if (!hasFocus) {
            if (!UiHelper.isTextEmptyTrimmed(RaiseComplaintScreen.complaintTypeField)) {
                Log.e(RaiseComplaintScreen.TAG, "Comments are necessary.");
                activity.complaintTypeLayout.setError(null);
            } else {
                activity.complaintTypeLayout.setError("Please enter comment");
            }
        }

    }
}
