/*
 * Validates the amount field after every edit and leaves at most one error on it: blank text, a
 * value below 100 and a value above 10000 each set a message, and values from 100 to 10000
 * inclusive leave the field clear.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import app.ui.util.UiHelper;

public class AmountTextWatcher implements TextWatcher {

    public final OtpScreen screen;

    public AmountTextWatcher(OtpScreen screen) {
        this.screen = screen;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The error is cleared first, so a value that has become valid drops the earlier message.
        screen.amountField.setError(null);

        if (UiHelper.isTextEmpty(screen.amountField)) {
            String message = "Please enter valid amount";
            screen.amountField.setError(message);
        } else {
            double amount = UiHelper.textAsDouble(screen.amountField);

            // These are two separate ifs, but at most one can match: 50 hits this one, 20000 hits
            // the next one, and 10000 hits neither.
            if (amount < 100) {
                screen.amountField.setError("Amount should be greater than or equal to 100");
            }

            if (amount > 10000) {
                screen.amountField.setError("Amount should be less than 10000");
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Unused
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Unused
    }
}
