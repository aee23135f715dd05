package app.ui.listeners2;

import android.view.View;

import app.ui.util.UiHelper;

/**
 * Checks the first name field when it loses focus and shows or clears the error on its layout.
 */
public class FirstNameFocusListener implements View.OnFocusChangeListener {
    public final InsuranceCustomerDetailsFragment screen;

    public FirstNameFocusListener(InsuranceCustomerDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            if (!UiHelper.isTextEmpty(screen.firstNameField)) {
                screen.firstNameLayout.setError(null);
            } else {
                screen.firstNameLayout.setError("Please enter valid first name");
            }
        }
    }
}
