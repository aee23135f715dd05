/*
 * Toggles a close icon on the transactions search field as its text changes. Only onTextChanged
 * has a body; the other two callbacks are empty.
 */
package app.aeps.ui;

import android.text.Editable;
import android.text.TextWatcher;

import in.co.gurupay.R;

public class ClearIconWatcher implements TextWatcher {
    public final TransactionsFragment fragment;

    public ClearIconWatcher(TransactionsFragment viewTransactionsFragment) {
        fragment = viewTransactionsFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of characters inserted by this single change, not the field's total
        // length. Typing "a" gives 1 and shows the icon; a backspace gives 0 and clears the icons
        // even if text remains.
        if (count > 0) {
            // The arguments are left, top, right, bottom, so the close icon goes on the right edge
            // only.
            fragment.searchView.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    TransactionsFragment.appContext.getResources()
                            .getDrawable(R.drawable.ic_close),
                    null);
        } else if (count == 0) {
            fragment.searchView.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, null);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
