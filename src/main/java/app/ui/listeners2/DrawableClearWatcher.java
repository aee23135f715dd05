/*
 * Shows a close icon at the end of SearchFieldFragment's search input while text is being
 * inserted, and removes it when a change inserts nothing.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import in.co.gurupay.R;

public class DrawableClearWatcher implements TextWatcher {


    public final SearchFieldFragment owner;

    public DrawableClearWatcher(SearchFieldFragment searchFieldFragment) {
        this.owner = searchFieldFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of characters this change inserted, not the total length. Deleting
        // one character from "abc" gives count 0 and hides the icon, even though text remains.
        if (count > 0) {
            owner.searchInput.setCompoundDrawablesWithIntrinsicBounds(null, null, SearchFieldFragment.context.getResources().getDrawable(R.drawable.ic_close), null);
        } else if (count == 0) {
            owner.searchInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
