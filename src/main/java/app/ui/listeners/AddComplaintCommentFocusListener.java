/*
 * Checks the add-complaint comment when the field loses focus. A blank or whitespace-only comment
 * puts an error on its layout, and any other text clears it. Gaining focus is ignored, so the
 * check runs only when the user leaves the field.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;

import app.ui.util.UiHelper;

import in.lorvitor.app.activity.AddComplaintActivity;

public final class AddComplaintCommentFocusListener implements View.OnFocusChangeListener {
    public final AddComplaintActivity activity;

    public AddComplaintCommentFocusListener(AddComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        AddComplaintActivity activity =  this.activity;
        if (!hasFocus) {
            if (!UiHelper.isTextEmptyTrimmed(activity.commentField)) {
                Log.e(AddComplaintActivity.TAG, "Comments are necessary.");
                activity.commentLayout.setError(null);
            } else {
                activity.commentLayout.setError("Please enter comment");
            }
        }

    }
}
