package app.ekyc.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import in.lorvitor.app.paymentacceptance.activity.RaiseComplaintScreen;

/**
 * Clears the comments field's error and end icon on every text change, so a shown error goes away
 * as soon as the user edits.
 */
public class ClearErrorTextWatcher implements TextWatcher {

    private final RaiseComplaintScreen screen;

    public ClearErrorTextWatcher(RaiseComplaintScreen screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        screen.commentsLayout.setEndIconDrawable(null);
        screen.commentsLayout.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
