/*
 * Clears the registration form's input layout error whenever the watched text changes, so an old
 * validation message goes away as the user types; the other two callbacks are empty.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

public class ClearErrorTextWatcher implements TextWatcher {
    public final RegistrationFragment form;

    public ClearErrorTextWatcher(RegistrationFragment form) {
        this.form = form;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        form.inputLayout.setError(null);
    }
}
