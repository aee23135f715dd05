/*
 * Re-runs the date-range filter on DateRangeFilter whenever a watched field's text changes,
 * combining the checked chip's status with both formatted dates.
 */
package aeps.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import app.api.AlertHelper;
import app.ui.util.UiHelper;

public class ChipFormTextWatcher implements TextWatcher {
    public final DateRangeFilter form;

    public ChipFormTextWatcher(DateRangeFilter form) {
        super();
        this.form = form;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both the from and to fields must be non-empty after trimming; otherwise a "Fill all
        // fields." toast appears on every change while either is blank. The checked chip id is
        // mapped by statusIdForChip, and each date goes through AlertHelper.formatDate before
        // applyFilter.
        if (!UiHelper.isEditTextEmptyTrimmed(this.form.fromDateEditText) && !UiHelper.isEditTextEmptyTrimmed(this.form.toDateEditText)) {
            DateRangeFilter form = this.form;
            int chipId = form.chipGroup.getCheckedChipId();
            int status = form.statusIdForChip(chipId);
            String trimmedFrom = AlertHelper.formatDate(this.form.fromDateEditText.getText().toString().trim());
            String trimmedTo = AlertHelper.formatDate(this.form.toDateEditText.getText().toString().trim());
            form.applyFilter(status, trimmedFrom, trimmedTo);
        } else {
            Toast.makeText(this.form.context, "Fill all fields.", Toast.LENGTH_SHORT).show();
        }
    }

    public void afterTextChanged(Editable s) {
    }
}
