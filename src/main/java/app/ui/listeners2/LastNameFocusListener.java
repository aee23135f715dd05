/*
 * Checks the last-name field when it loses focus, setting an error on its layout if the text is
 * empty and clearing the error otherwise; gaining focus changes nothing.
 */
package app.ui.listeners2;

import android.view.View;

import app.ui.util.UiHelper;

public class LastNameFocusListener implements View.OnFocusChangeListener {
    public final StepThreeFragment screen;

    public LastNameFocusListener(StepThreeFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            // Validate on focus off
            if (!UiHelper.isTextEmpty(screen.lastNameField)) {
                screen.lastNameLayout.setError(null);
            } else {
                String message = "Please enter last name";
                screen.lastNameLayout.setError(message);
            }
        }
    }
}
