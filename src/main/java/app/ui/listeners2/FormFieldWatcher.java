/*
 * Watches a complaint form. On every text change it submits a complaint update through
 * ComplaintScreen when the subject and description are both non-blank, and otherwise shows a "Fill
 * all fields." toast. The subtype, subject, description and checked chip are read from the owner's
 * fields at that moment.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import app.ui.util.UiHelper;

public class FormFieldWatcher implements TextWatcher {
    public final ComplaintScreen owner;

    public FormFieldWatcher(ComplaintScreen owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // no-op
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!UiHelper.isEditTextEmptyTrimmed(owner.subjectInput) && !UiHelper.isEditTextEmptyTrimmed(owner.descriptionInput)) {
            // The static showLoader flag is set to false and that same value is passed on, so
            // updates triggered by typing request no loader.
            Boolean showLoader = ComplaintScreen.showLoader = Boolean.FALSE;
            String subtype = UiHelper.trimmedText(owner.subtypeInput);
            String subject = UiHelper.decodeTrimmedText(owner.subjectInput);
            String description = UiHelper.decodeTrimmedText(owner.descriptionInput);

            owner.updateComplaint(showLoader, subtype, subject, description,
                    owner.chipValue(owner.chipGroup.getCheckedChipId()));
        } else {
            // This toast repeats on each keystroke while either field stays blank.
            Toast.makeText(ComplaintScreen.context,
                    "Fill all fields.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // no-op
    }
}
