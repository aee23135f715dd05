package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the error on the first name layout as soon as something is typed into the field.
 */
public class FirstNameWatcher implements TextWatcher {
    public final InsuranceCustomerDetailsFragment screen;

    public FirstNameWatcher(InsuranceCustomerDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            screen.firstNameLayout.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
