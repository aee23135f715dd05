/*
 * When the mobile number field loses focus, a trimmed length of exactly 10 clears the field's
 * error and starts RegistrationFragment2's mobile number verification; any other length sets a
 * validation error instead.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.ui.util.UiHelper;

public class MobileNumberFocusListener implements android.view.View.OnFocusChangeListener {
    public final RegistrationFragment2 owner;

    public MobileNumberFocusListener(RegistrationFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // Only length is checked here, so 9 or 11 characters both take the error branch.
            if (UiHelper.textLengthTrimmed(owner.mobileNumberInput) == 10) {
                Log.e("REGISTRATION", "Verifying Mobile Number");
                owner.mobileNumberLayout.setError(null);
                RegistrationFragment2.verifyMobileNumber(owner);
            } else {
                owner.mobileNumberLayout.setError("Please enter valid mobile number");
            }
        }
    }
}
