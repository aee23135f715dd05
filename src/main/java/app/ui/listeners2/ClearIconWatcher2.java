/*
 * Shows a close icon at the end of TopTenScreen's edit text while characters are being typed, and
 * removes it otherwise.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import in.co.gurupay.R;

public class ClearIconWatcher2 implements TextWatcher {

    public final TopTenScreen owner;

    public ClearIconWatcher2(TopTenScreen topTenScreen) {
        owner = topTenScreen;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is how many characters this edit inserted, not the field length, so deleting one
        // of three characters gives 0 and clears the icon.
        if (count > 0) {
            owner.editText.setCompoundDrawablesWithIntrinsicBounds(null, null, owner.context.getResources().getDrawable(R.drawable.ic_close), null);
        } else if (count == 0) {
            owner.editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

}
