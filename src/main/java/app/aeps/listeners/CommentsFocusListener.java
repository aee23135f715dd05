/*
 * Validates RaiseComplaintActivity's comment edit when it loses focus, clearing commentLayout's
 * error if text is present and setting one if it is empty.
 */
package app.aeps.listeners;

import android.util.Log;
import android.view.View;

import app.ui.util.UiHelper;

import in.lorvitor.app.aeps.activity.RaiseComplaintActivity;

public final class CommentsFocusListener
        implements View.OnFocusChangeListener {

    public final RaiseComplaintActivity activity;

    public CommentsFocusListener(RaiseComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Only focus loss is checked. Gaining focus leaves any current error on commentLayout in
        // place.
        if (!hasFocus) {
            if (!UiHelper.isTextEmptyTrimmed(activity.commentEdit)) {
                Log.e(RaiseComplaintActivity.tag, "Comments are necessary.");
                activity.commentLayout.setError(null);
            } else {
                activity.commentLayout.setError("Please enter comment");
            }
        }
    }
}
