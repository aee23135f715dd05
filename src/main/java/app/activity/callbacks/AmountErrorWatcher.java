/*
 * Clears both the error text and the end icon on the transaction-id input layout whenever the
 * watched text changes, so an error shown by earlier validation disappears as soon as the user
 * edits the field.
 */
package app.activity.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import in.lorvitor.app.aadharpay.activity.RaiseComplaintActivity;

public class AmountErrorWatcher implements TextWatcher {

    public final RaiseComplaintActivity activity;

    public AmountErrorWatcher(RaiseComplaintActivity activity) {this.activity = activity;}

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.transactionIdInputLayout.setEndIconDrawable(null);
        this.activity.transactionIdInputLayout.setError(null);
    }
}
