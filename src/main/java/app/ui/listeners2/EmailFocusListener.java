/*
 * Validates RegistrationFragment2's email only when the field loses focus. A trimmed, valid
 * address clears the layout error and calls RegistrationFragment2.onEmailValid with the fragment;
 * anything else sets an error and skips that call.
 */
package app.ui.listeners2;

import android.view.View;

import app.response.PanValidator;

public class EmailFocusListener implements View.OnFocusChangeListener {

    public final RegistrationFragment2 fragment;

    public EmailFocusListener(RegistrationFragment2 registrationFragment2) {
        this.fragment = registrationFragment2;
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            String email = fragment.emailField.getText().toString().trim();
            if (PanValidator.isValidEmail(email)) {
                fragment.emailLayout.setError(null);
                RegistrationFragment2.onEmailValid(fragment);
            } else {
                fragment.emailLayout.setError("Please enter valid email id");
            }
        }
    }
}
