package app.ekyc.listeners;

import android.util.Log;
import android.view.View;

import app.ui.util.UiHelper;
import in.lorvitor.app.paymentacceptance.activity.RaiseComplaintScreen;

public final class RemarkFocusListener implements View.OnFocusChangeListener {

    private final RaiseComplaintScreen screen;

    public RemarkFocusListener(RaiseComplaintScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // The check runs only on focus loss. remarkEditText is a static field of the screen, while
        // its layout is an instance field.
        if (!hasFocus) {
            if (!UiHelper.isTextEmpty(RaiseComplaintScreen.remarkEditText)) {
                Log.e(RaiseComplaintScreen.TAG, "Comments are necessary.");
                screen.remarkLayout.setError(null);
            } else {
                screen.remarkLayout.setError("Please enter comment");
            }
        }
    }

}
