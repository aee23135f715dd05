/*
 * Checks the complaint comment when its field loses focus. An empty or whitespace-only comment
 * sets "Please enter comment" on the input layout, and any other text clears the error. Gaining
 * focus does nothing.
 */
package app.activity.callbacks;

import android.util.Log;
import android.view.View;

import in.lorvitor.app.aadharpay.activity.RaiseComplaintActivity;

import java.util.Objects;

import app.ui.util.UiHelper;

public final class ComplaintCommentFocusListener implements View.OnFocusChangeListener {
    public final RaiseComplaintActivity activity;

    public ComplaintCommentFocusListener(RaiseComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        RaiseComplaintActivity activity = this.activity;
        // Fails at once with NullPointerException if the listener was built with a null activity,
        // rather than later on a field access.
        Objects.requireNonNull(activity);
        // Validate the comment field once it loses focus
        if (!hasFocus) {
            if (!UiHelper.isTextEmptyTrimmed(activity.commentEditText)) {
                Log.e(RaiseComplaintActivity.TAG, "Comments are necessary.");
                activity.commentInputLayout.setError(null);
            } else {
                activity.commentInputLayout.setError("Please enter comment");
            }
        }
    }
}
