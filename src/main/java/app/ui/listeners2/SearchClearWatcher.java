/*
 * Shows a clear icon at the right end of ClearFragment's search input when an edit inserts
 * characters, and removes it when an edit inserts none. The icon is loaded through the static
 * ClearFragment.context.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import in.co.gurupay.R;

public class SearchClearWatcher implements TextWatcher {
    public final ClearFragment host;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of characters this edit inserted, not the text length. Typing 'a'
        // gives 1 and shows the icon, while a backspace gives 0 and hides it.
        if (count > 0) {
            host.searchInput.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ClearFragment.context.getResources().getDrawable(R.drawable.ic_close),
                    null);
        }

        // if count =0, remove the clear button
        else if (count == 0) {
            host.searchInput.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
            );
        }
    }

    @Override
    public void afterTextChanged(android.text.Editable s) {
    }

    public SearchClearWatcher(ClearFragment clearFragment) {
        this.host = clearFragment;
    }
}
