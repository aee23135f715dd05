/*
 * Revalidates the top-up amount after each edit. It writes its result to the static
 * OfflineRequestFragment.amountField, not through the owner instance.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import app.ui.util.UiHelper;

public class AmountValidationWatcher implements TextWatcher {

    public final OfflineRequestFragment owner;

    public AmountValidationWatcher(OfflineRequestFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The error is cleared first, so a valid amount such as 750 leaves the field clean. An
        // empty field shows its own message, and a value below 500, such as 499.99, gets the
        // minimum-amount message.
        OfflineRequestFragment.amountField.setError(null);
        if (UiHelper.isTextEmpty(OfflineRequestFragment.amountField)) {
            OfflineRequestFragment.amountField.setError("Please enter valid amount");
        } else {
            if (UiHelper.textAsDouble(OfflineRequestFragment.amountField) < 500) {
                OfflineRequestFragment.amountField.setError("Minimum amount for topup is 500");
            }
        }
    }
}
