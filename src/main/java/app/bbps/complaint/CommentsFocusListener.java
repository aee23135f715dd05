/*
 * When the view loses focus, it validates the screen's comments input. Trimmed non-empty text
 * clears the comments layout error, and blank or whitespace-only text shows Please enter comment.
 * Gaining focus leaves the error as it was.
 */
package app.bbps.complaint;

import android.util.Log;
import android.view.View;

import in.lorvitor.app.bbps.activity.RaiseComplaintScreen;

public final class CommentsFocusListener implements View.OnFocusChangeListener {
    public final RaiseComplaintScreen screen;

    public CommentsFocusListener(RaiseComplaintScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        RaiseComplaintScreen screen = this.screen;
        if (!hasFocus) {
            if (!screen.commentsInput.getText().toString().trim().isEmpty()) {
                Log.e(RaiseComplaintScreen.TAG, "Comments are necessary.");
                screen.commentsLayout.setError(null);
                return;
            }
            screen.commentsLayout.setError("Please enter comment");
        }
    }
}
