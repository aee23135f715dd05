/*
 * Clears the comment layout's error text and end icon on every text change in the watched field of
 * the raise-complaint screen, so a validation error disappears as soon as the user edits. Only
 * onTextChanged acts; the other two callbacks are empty.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import in.lorvitor.app.activity.RaiseComplaintScreen;

public class ComplaintFieldErrorWatcher implements TextWatcher {
    public final RaiseComplaintScreen screen;

    public ComplaintFieldErrorWatcher(RaiseComplaintScreen screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        screen.commentLayout.setEndIconDrawable(null);
        screen.commentLayout.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
