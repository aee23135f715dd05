/*
 * Shows or hides a close icon at the right end of a fragment's input field as text changes. Only
 * onTextChanged does work; the other two callbacks are empty.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import in.co.gurupay.R;

public class ClearIconWatcher4 implements TextWatcher {

    public final ClearableInputFragment targetObject;

    public ClearIconWatcher4(ClearableInputFragment fragment) {
        this.targetObject = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // count is the number of characters inserted by this edit, not the field's length. Typing
        // or pasting shows the icon, and an edit that only removes characters has count 0 and
        // clears it.
        if (count > 0) {
            targetObject.inputField.setCompoundDrawablesWithIntrinsicBounds(null, null, ClearableInputFragment.context.getResources().getDrawable(R.drawable.ic_close), null);
        } else if (count == 0) {
            targetObject.inputField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
