/*
 * Resets the fragment's remark layout on each text change; only onTextChanged does any work, and
 * the before and after hooks stay empty.
 */
package aeps.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the remark field's error and end icon while the user types.
 */
public class RemarkTextWatcher implements TextWatcher {
    public final AadhaarPayFragment fragment;

    public RemarkTextWatcher(AadhaarPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on each keystroke, so an error shown after a failed check lasts only until the next
        // edit. The fragment's remarkLayout must already exist when typing starts.
        fragment.remarkLayout.setEndIconDrawable(null);
        fragment.remarkLayout.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
