/*
 * Shows or hides a clear icon at the end of the amount field as it is edited. onTextChanged sets
 * ic_close as the right compound drawable when an edit inserts characters, and removes all
 * compound drawables when an edit inserts none.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import in.co.gurupay.R;

public class AmountClearWatcher implements TextWatcher {
    public final AmountFragment watcherHost;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of characters this edit inserted, not the text length. Typing '5'
        // gives 1 and shows the icon. A backspace on '123' gives 0 and removes the icon, although
        // '12' remains.
        if (count > 0) {
            // The icon is loaded through the static AmountFragment.context, which must be set
            // before typing starts.
            watcherHost.amountInput.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    AmountFragment.context.getResources().getDrawable(R.drawable.ic_close),
                    null);
        }

        // if count =0, remove the clear button
        else if (count == 0) {
            watcherHost.amountInput.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
            );
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public AmountClearWatcher(AmountFragment amountFragment) {
        this.watcherHost = amountFragment;
    }
}
