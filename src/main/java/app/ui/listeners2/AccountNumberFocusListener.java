/*
 * Checks the account number when its input loses focus, and sets or clears the error message on
 * the owner's layout.
 */
package app.ui.listeners2;

import android.view.View;

import app.ui.util.UiHelper;

public class AccountNumberFocusListener implements View.OnFocusChangeListener {

    public final RegistrationFragment owner;

    public AccountNumberFocusListener(RegistrationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            int len = UiHelper.textLengthTrimmed(owner.accountNumberInput);
            // The length comes from UiHelper.textLengthTrimmed. A length of 9 or more clears the
            // error, and 8 or fewer shows the message.
            if (len >= 9) {
                owner.accountNumberLayout.setError(null);
            } else {
                owner.accountNumberLayout.setError("Please enter valid account number");
            }
        }
    }
}
