/*
 * Watches a text field on RaiseComplaintScreen. On every text change it removes both the end icon
 * drawable and the error from endIconInputLayout, so stale state clears as soon as the user edits.
 * The before and after callbacks do nothing.
 */
package app.ekyc.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import in.lorvitor.app.paymentacceptance.activity.RaiseComplaintScreen;

public class ComplaintEndIconTextWatcher implements TextWatcher {

    private final RaiseComplaintScreen screen;

    public ComplaintEndIconTextWatcher(RaiseComplaintScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        screen.endIconInputLayout.setEndIconDrawable(null);
        screen.endIconInputLayout.setError(null);
    }

    @Override
    public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
