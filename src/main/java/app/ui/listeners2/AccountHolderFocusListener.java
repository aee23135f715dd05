/*
 * Checks the account holder field of RegistrationFragment when it loses focus: text present clears
 * the layout error, empty input shows a prompt.
 */
package app.ui.listeners2;

import android.view.View;

import app.ui.util.UiHelper;

public class AccountHolderFocusListener implements View.OnFocusChangeListener {
    public final RegistrationFragment owner;

    public AccountHolderFocusListener(RegistrationFragment registrationFragment) {
        this.owner = registrationFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus does nothing, so an error stays until the field is left again.
        if (!hasFocus) {
            if (!UiHelper.isTextEmpty(owner.accountHolderInput)) {
                owner.accountHolderLayout.setError(null);
            } else {
                owner.accountHolderLayout.setError("Please enter valid account holder name");
            }
        }
    }
}
