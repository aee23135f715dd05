/*
 * Watches a ComplaintFragment form and tries to submit it on every keystroke. When fieldTwo and
 * fieldThree both hold non-blank text, it calls submit with fieldOne trimmed, fieldTwo and
 * fieldThree passed through decodeTrimmedText, and the type of the checked chip. Otherwise it
 * shows a "Fill all fields." toast.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import app.ui.util.UiHelper;

public class FormTextWatcher implements TextWatcher {

    public final ComplaintFragment fragment;

    public FormTextWatcher(ComplaintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!UiHelper.isEditTextEmptyTrimmed(fragment.fieldTwo) &&
                !UiHelper.isEditTextEmptyTrimmed(fragment.fieldThree)) {
            // The static submitFlag is set to false before each submit and is then passed in as
            // its first argument.
            ComplaintFragment.submitFlag = Boolean.FALSE;
            fragment.submit(
                    ComplaintFragment.submitFlag, UiHelper.trimmedText(fragment.fieldOne),
                    UiHelper.decodeTrimmedText(fragment.fieldTwo),
                    UiHelper.decodeTrimmedText(fragment.fieldThree),
                    fragment.getChipType(fragment.chipGroup.getCheckedChipId()));
        } else {
            Toast.makeText(ComplaintFragment.appContext, "Fill all fields.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
