/*
 * Checks the static complaintTypeEdit when it loses focus, then sets or clears the error on
 * complaintTypeLayout.
 */
package app.aeps.listeners;

import android.util.Log;
import android.view.View;

import app.ui.util.UiHelper;

import in.lorvitor.app.aeps.activity.RaiseComplaintActivity;

public final class ComplaintTypeFocusListener
        implements View.OnFocusChangeListener {

    public final RaiseComplaintActivity activity;

    public ComplaintTypeFocusListener(RaiseComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            // The edit being checked is static on RaiseComplaintActivity, while the layout that
            // receives the error belongs to the activity given to this listener.
            if (!UiHelper.isTextEmptyTrimmed(RaiseComplaintActivity.complaintTypeEdit)) {
                Log.e(RaiseComplaintActivity.tag, "Comments are necessary.");
                activity.complaintTypeLayout.setError(null);
            } else {
                activity.complaintTypeLayout.setError("Please enter comment");
            }
        }
    }
}
