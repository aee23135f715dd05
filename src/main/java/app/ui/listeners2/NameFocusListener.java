package app.ui.listeners2;

import android.view.View;

import app.ui.util.UiHelper;

/**
 * Checks the last name field when it loses focus and shows or clears the error on its layout.
 */
public class NameFocusListener implements View.OnFocusChangeListener {
    public final InsuranceCustomerDetailsFragment screen;

    public NameFocusListener(InsuranceCustomerDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            if (!UiHelper.isTextEmpty(screen.nameField)) {
                screen.nameLayout.setError(null);
            } else {
                screen.nameLayout.setError("Please enter valid last name");
            }
        }
    }
}
