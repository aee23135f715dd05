/*
 * On each text change, when both date fields hold non-blank text, it resets the static isFiltered
 * flag and calls applyFilter. applyFilter receives the flag, the trimmed primary text, the decoded
 * trimmed text of both fields and the id mapped from the checked chip. Otherwise the user gets a
 * "Fill all fields." toast.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import app.ui.util.UiHelper;

public class FormChangeTextWatcher implements TextWatcher {
    public final EndDateFragment form;

    public FormChangeTextWatcher(EndDateFragment form) {
        this.form = form;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!UiHelper.isEditTextEmptyTrimmed(form.firstField) && !UiHelper.isEditTextEmptyTrimmed(form.secondField)) {
            // isFiltered is static, so this reset is shared by every EndDateFragment instance, and
            // the false value is what applyFilter receives as its first argument.
            EndDateFragment.isFiltered = false;
            form.applyFilter(EndDateFragment.isFiltered, UiHelper.trimmedText(form.primaryField),
                    UiHelper.decodeTrimmedText(form.firstField),
                    UiHelper.decodeTrimmedText(form.secondField),
                    form.mapChipId(form.chipGroup.getCheckedChipId()));
        } else {
            Toast.makeText(EndDateFragment.context, "Fill all fields.", Toast.LENGTH_SHORT).show();
        }
    }
}
