/*
 * Shows a close icon at the end of a text field while an edit adds characters and removes it when
 * an edit adds none; only onTextChanged acts, the other two callbacks are empty.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import in.co.gurupay.R;

public class ClearIconWatcher3 implements TextWatcher {

    public final ClearIconOwner owner;

    public ClearIconWatcher3(ClearIconOwner owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of characters that replaced the old span, so deleting one character
        // from "abc" gives count 0 and clears the icon although "ab" remains.
        if (count > 0) {
            ClearIconOwner owner = this.owner;
            owner.targetView.setCompoundDrawablesWithIntrinsicBounds(null, null, owner.hostView.getResources().getDrawable(R.drawable.ic_close), null);
        } else if (count == 0) {
            owner.targetView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
