/*
 * Validates the mobile number when its field loses focus, setting the mobileError message on the
 * layout or clearing it.
 */
package aeps.ui;

import android.view.View;

import in.co.gurupay.R;

/**
 * Checks the mobile number (ten digits starting with 6-9) when the field loses focus.
 */
public final class ContactFocusListener implements View.OnFocusChangeListener {
    public final AadhaarPayFragment fragment;

    public ContactFocusListener(AadhaarPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            String mobile = fragment.contactEditText.getText().toString().trim();
            // Only the outer whitespace is trimmed; "9876543210" passes, "5876543210" fails on its
            // first digit, and eleven digits fail because the pattern is anchored.
            if (mobile.matches("^[6789]\\d{9}$")) {
                fragment.contactLayout.setError(null);
            } else {
                fragment.contactLayout.setError(fragment.getText(R.string.mobileError));
            }
        }
    }
}
