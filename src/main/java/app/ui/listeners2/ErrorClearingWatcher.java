/*
 * Clears the error on StepThreeFragment's inputLayout on every text change, so a validation
 * message goes away as soon as the text changes. The other two callbacks do nothing.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

public class ErrorClearingWatcher implements TextWatcher {
    public final StepThreeFragment owner;

    public ErrorClearingWatcher(StepThreeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.inputLayout.setError(null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
