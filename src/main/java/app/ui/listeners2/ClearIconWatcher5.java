/*
 * Shows a clear icon at the right end of the host's text field while characters are typed, and
 * removes it when an edit inserts none. The icon is loaded through the host's own context.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import in.co.gurupay.R;

public class ClearIconWatcher5 implements TextWatcher {
    /**
     * Supplies both the text field that is changed and the context the icon is loaded from.
     */
    public final ClearIconHost host;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of characters this edit inserted, not the field's length. Pasting
        // 'abc' gives 3 and shows the icon. A deletion gives 0 and hides it, even if text remains.
        if (count > 0) {
            ClearIconHost host = this.host;

            // Show the clear icon as the end drawable of the input field
            host.textField.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    host.context.getResources().getDrawable(R.drawable.ic_close),
                    null);
        }

        // if count =0, remove the clear button
        else if (count == 0) {
            this.host.textField.setCompoundDrawablesWithIntrinsicBounds(null,
                    null,
                    null,
                    null
            );
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public ClearIconWatcher5(ClearIconHost clearIconHost) {
        this.host = clearIconHost;
    }
}
