package app.ekyc.listeners;

import android.util.Log;
import android.view.View;

import app.ui.util.UiHelper;
import in.lorvitor.app.paymentacceptance.activity.RaiseComplaintScreen;

public final class CommentsFocusListener implements View.OnFocusChangeListener {

    private final RaiseComplaintScreen screen;

    public CommentsFocusListener(RaiseComplaintScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // The check runs only on focus loss. A non-empty comment clears the error and an empty one
        // shows "Please enter comment".
        if (!hasFocus) {
            if (!UiHelper.isTextEmpty(screen.commentsEditText)) {
                Log.e(RaiseComplaintScreen.TAG, "Comments are necessary.");
                screen.commentsLayout.setError(null);
            } else {
                screen.commentsLayout.setError("Please enter comment");
            }
        }
    }

}
