/*
 * Clears the issue type layout's error on every text change in the watched field of the
 * raise-complaint screen; the before and after callbacks do nothing.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import in.lorvitor.app.activity.RaiseComplaintScreen;

public class ComplaintTypeErrorWatcher implements TextWatcher {
    public final RaiseComplaintScreen screen;

    public ComplaintTypeErrorWatcher(RaiseComplaintScreen screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        screen.issueTypeLayout.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
