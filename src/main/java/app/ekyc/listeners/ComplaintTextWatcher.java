/*
 * Clears the error on complaintInputLayout of RaiseComplaintScreen on every text change, so the
 * field's validation message goes away once the user types. The other two callbacks do nothing.
 */
package app.ekyc.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import in.lorvitor.app.paymentacceptance.activity.RaiseComplaintScreen;

public class ComplaintTextWatcher implements TextWatcher {

    private final RaiseComplaintScreen screen;

    public ComplaintTextWatcher(RaiseComplaintScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        screen.complaintInputLayout.setError(null);
    }

    @Override
    public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
