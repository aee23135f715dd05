/*
 * Validates the owning AmountScreen's amount field after every edit. An empty field gets its own
 * message; otherwise the parsed number must lie from 100 to 10000 and be a multiple of 100.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import app.ui.util.UiHelper;

public class AmountValidationWatcher2 implements TextWatcher {

    public final AmountScreen owner;

    public AmountValidationWatcher2(AmountScreen amountScreen) {
        this.owner = amountScreen;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Cleared first so an error from an earlier edit goes away once the text passes.
        owner.amountField.setError(null);
        if (UiHelper.isTextEmpty(owner.amountField)) {
            owner.amountField.setError("Please enter valid amount");
        } else {
            amountValidation();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    private void amountValidation() {
        double amount = UiHelper.textAsDouble(owner.amountField);
        if (amount < 100) {
            owner.amountField.setError("Amount should be greater than or equal to 100");
        }
        if (amount > 10000) {
            owner.amountField.setError("Amount should be less than 10000");
        }
        // The checks run in order and each setError replaces the last, so 50 ends up showing the
        // multiple-of-100 message.
        if (amount % 100 != 0) {
            owner.amountField.setError("Amount should be in multiple of 100");
        }
    }

}
