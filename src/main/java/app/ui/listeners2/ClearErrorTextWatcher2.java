/*
 * Clears the error on the owning RegistrationFragment's inputField whenever the watched text
 * changes, so a validation error is removed as soon as the user edits; the other two callbacks do
 * nothing.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

public class ClearErrorTextWatcher2 implements TextWatcher {
    public final RegistrationFragment owner;

    public ClearErrorTextWatcher2(RegistrationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.inputField.setError(null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
