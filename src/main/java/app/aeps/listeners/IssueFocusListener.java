/*
 * Validates the static issueTypeEdit of RaiseComplaintActivity when it loses focus. If it has
 * text, issueTypeLayout's error is cleared; if it is empty, an error is set.
 */
package app.aeps.listeners;

import android.util.Log;
import android.view.View;

import app.ui.util.UiHelper;

import in.lorvitor.app.aeps.activity.RaiseComplaintActivity;

public final class IssueFocusListener
        implements View.OnFocusChangeListener {

    public final RaiseComplaintActivity activity;

    public IssueFocusListener(RaiseComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus changes nothing, so any current error on issueTypeLayout stays in place.
        if (!hasFocus) {
            if (!UiHelper.isTextEmptyTrimmed(RaiseComplaintActivity.issueTypeEdit)) {
                Log.e(RaiseComplaintActivity.tag, "Comments are necessary.");
                activity.issueTypeLayout.setError(null);
            } else {
                activity.issueTypeLayout.setError("Please enter comment");
            }
        }
    }
}
