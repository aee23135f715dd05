package aeps.ui;

import android.text.Editable;
import android.text.TextWatcher;

import app.aeps.util.UiUtils;

/**
 * Aadhaar field of the Aadhaar Pay form: clears the error while typing and keeps the number
 * grouped as 1234-1234-1234 (at most 12 digits).
 */
public class AadhaarTextWatcher implements TextWatcher {
    public final AadhaarPayFragment fragment;

    public AadhaarTextWatcher(AadhaarPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.aadhaarLayout.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // replace() fires this watcher again, so only text that is not yet grouped is rebuilt.
        if (!UiUtils.isValidFormatted(s, 15, 5, '-')) {
            s.replace(0, s.length(), UiUtils.formatWithSeparator(UiUtils.extractDigits(s, 12), 4, '-'));
        }
    }
}
