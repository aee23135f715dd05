/*
 * Checks the Aadhaar field of AepsMainFragment each time it loses focus and sets or clears the
 * error on its input layout.
 */
package app.aeps.ui;

import android.util.Log;
import android.view.View;

import in.co.gurupay.R;

import app.ui.util.UiHelper;

public final class AadhaarFocusListener implements View.OnFocusChangeListener {

    public final AepsMainFragment form;

    public AadhaarFocusListener(AepsMainFragment form) {
        this.form = form;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {

        if (!hasFocus) {

            // Passes only when UiHelper.countReplacedLength, given the dash and an empty
            // replacement, reports exactly 12; a result of 11 or 13 shows the aadhaarError text
            // instead.
            if (UiHelper.countReplacedLength(form.aadhaarEditText, "-", "") == 12) {
                Log.e(AepsMainFragment.TAG, "Verifying Mobile Number");

                form.aadhaarLayout.setError(null);
            } else {

                form.aadhaarLayout.setError(form.getText(R.string.aadhaarError));
            }
        }
    }

}
