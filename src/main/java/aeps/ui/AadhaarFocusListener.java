/*
 * Validates the Aadhaar number when its field loses focus, setting the aadhaarError message on the
 * layout or clearing it.
 */
package aeps.ui;

import android.view.View;

import app.aeps.util.AadhaarValidator;
import in.co.gurupay.R;

/**
 * Checks the Aadhaar number when the field loses focus.
 */
public final class AadhaarFocusListener implements View.OnFocusChangeListener {
    public final AadhaarPayFragment fragment;

    public AadhaarFocusListener(AadhaarPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Nothing runs while the field gains focus or the user is typing.
        if (!hasFocus) {
            // Hyphens from the grouped display are removed first, so "1234-5678-9012" is checked
            // as "123456789012".
            String aadhaar = fragment.aadhaarEditText.getText().toString().trim().replace("-", "");
            if (AadhaarValidator.isValid(aadhaar)) {
                fragment.aadhaarLayout.setError(null);
            } else {
                fragment.aadhaarLayout.setError(fragment.getText(R.string.aadhaarError));
            }
        }
    }
}
