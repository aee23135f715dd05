/*
 * When the watched view loses focus, it checks the static complaint-type input of
 * RaiseComplaintScreen. Non-blank text after trimming clears that layout's error, while blank or
 * whitespace-only text sets the Please enter comment error on it. Gaining focus changes nothing.
 */
package app.bbps.complaint;

import android.util.Log;
import android.view.View;

import in.lorvitor.app.bbps.activity.RaiseComplaintScreen;

public final class CommentFocusListener implements View.OnFocusChangeListener {
    public final RaiseComplaintScreen screen;

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        RaiseComplaintScreen screen = this.screen;
        if (!hasFocus) {
            if (!RaiseComplaintScreen.complaintTypeInput.getText().toString().trim().isEmpty()) {
                Log.e(RaiseComplaintScreen.TAG, "Comments are necessary.");
                screen.complaintTypeLayout.setError(null);
                return;
            }
            screen.complaintTypeLayout.setError("Please enter comment");
        }
    }

    public CommentFocusListener(RaiseComplaintScreen screen) {
        this.screen = screen;
    }
}
