/*
 * Validates AepsMainFragment's mobile number field when it loses focus: a trimmed length other
 * than 10 shows the mobileError text on contactLayout, and exactly 10 clears it.
 */
package app.aeps.ui;

import android.util.Log;
import android.view.View;

import app.ui.util.UiHelper;
import in.co.gurupay.R;

import java.util.Objects;

public final class MobileFocusChangeListener implements View.OnFocusChangeListener {
    public final AepsMainFragment owner;

    public MobileFocusChangeListener(AepsMainFragment aepsMainFragment) {
        this.owner = aepsMainFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        AepsMainFragment aepsMainFragment = this.owner;
        Objects.requireNonNull(aepsMainFragment);
        // Gaining focus does nothing, so the error stays visible while the user edits; for
        // example, 9 characters keep it until focus is lost with 10.
        if (!hasFocus) {
            if (UiHelper.textLengthTrimmed(aepsMainFragment.contactEditText) != 10) {
                aepsMainFragment.contactLayout.setError(aepsMainFragment.getText(R.string.mobileError));
            } else {
                Log.e(AepsMainFragment.TAG, "Verifying Mobile Number");
                aepsMainFragment.contactLayout.setError(null);
            }
        }
    }
}
