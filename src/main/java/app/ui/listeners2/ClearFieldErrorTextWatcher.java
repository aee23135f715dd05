/*
 * Removes the step-three form's input layout error on every text change, so a previous validation
 * message vanishes once the user starts correcting the field; the before and after callbacks do
 * nothing.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

public class ClearFieldErrorTextWatcher implements TextWatcher {
    public final StepThreeFragment form;

    public ClearFieldErrorTextWatcher(StepThreeFragment form) {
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
