/*
 * Clears the mobile layout's end icon and error on every edit, so a mark from an earlier check
 * does not stay while the number is being corrected.
 */
package aeps.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the mobile number field's error and end icon while the user types.
 */
public class ContactTextWatcher implements TextWatcher {
    public final AadhaarPayFragment fragment;

    public ContactTextWatcher(AadhaarPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // onTextChanged fires for each change to the text, including text set by code, so both
        // marks are cleared then as well.
        fragment.contactLayout.setEndIconDrawable(null);
        fragment.contactLayout.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
