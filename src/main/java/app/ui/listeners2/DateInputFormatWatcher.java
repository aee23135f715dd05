/*
 * Keeps the static CardPaymentFragment.expiryEdt in a two-part form with a slash. It adds the
 * slash after the second typed character and removes it when the character after it is deleted.
 * Each setText re-enters onTextChanged with start 0, which matches neither branch, so the edits do
 * not loop.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

public class DateInputFormatWatcher implements TextWatcher {

    public DateInputFormatWatcher(CardPaymentFragment cardPaymentFragment) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        CardPaymentFragment.expiryEdt.setError(null);

        // Typing the second character, for example "1" then "2", gives start 1 and count 1, so
        // "12" becomes "12/". The cursor move is posted so that it runs after setText has
        // finished.
        if (start == 1 && (start + count) == 2 && !s.toString().contains("/")) {
            CardPaymentFragment.expiryEdt.setText(s.toString() + "/");
            CardPaymentFragment.expiryEdt.post(new Runnable() {
                @Override
                public void run() {
                    CardPaymentFragment.expiryEdt.setSelection(CardPaymentFragment.expiryEdt.getText().length());
                }
            });
        } else if (start == 3 && (start - before) == 2 && s.toString().contains("/")) {
            // Deleting one character at index 3, as in "12/5" to "12/", gives start 3 and before
            // 1. The slash is then dropped, leaving "12".
            CardPaymentFragment.expiryEdt.setText(s.toString().replace("/", ""));
            CardPaymentFragment.expiryEdt.post(new Runnable() {
                @Override
                public void run() {
                    CardPaymentFragment.expiryEdt.setSelection(CardPaymentFragment.expiryEdt.getText().length());
                }
            });
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
