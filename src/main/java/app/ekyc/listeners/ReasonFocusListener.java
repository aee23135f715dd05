package app.ekyc.listeners;

import android.util.Log;
import android.view.View;

import app.ui.util.UiHelper;
import in.lorvitor.app.paymentacceptance.activity.RaiseComplaintScreen;

public final class ReasonFocusListener implements View.OnFocusChangeListener {

    private final RaiseComplaintScreen screen;

    public ReasonFocusListener(RaiseComplaintScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // The check runs only on focus loss. reasonEditText is a static field of the screen, while
        // its layout is an instance field.
        if (!hasFocus) {
            if (!UiHelper.isTextEmpty(RaiseComplaintScreen.reasonEditText)) {
                Log.e(RaiseComplaintScreen.TAG, "Comments are necessary.");
                screen.reasonLayout.setError(null);
            } else {
                screen.reasonLayout.setError("Please enter comment");
            }
        }
    }

}
