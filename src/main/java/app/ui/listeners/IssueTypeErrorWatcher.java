/*
 * Clears the transaction id layout's error and end icon whenever the watched field changes on the
 * raise-complaint screen; only onTextChanged does any work.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import in.lorvitor.app.activity.RaiseComplaintScreen;

public class IssueTypeErrorWatcher implements TextWatcher {
    public final RaiseComplaintScreen screen;

    public IssueTypeErrorWatcher(RaiseComplaintScreen screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        screen.transactionIdLayout.setEndIconDrawable(null);
        screen.transactionIdLayout.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
