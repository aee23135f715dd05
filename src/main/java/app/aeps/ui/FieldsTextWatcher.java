/*
 * Triggers AepsReportFragment.fetchReport whenever a watched field's text changes. It passes the
 * status for the currently checked chip and the from and to dates reformatted by
 * UiUtils.formatSlashedDate.
 */
package app.aeps.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import app.aeps.util.UiUtils;
import app.ui.util.UiHelper;

public class FieldsTextWatcher implements TextWatcher {
    public final AepsReportFragment host;

    public FieldsTextWatcher(AepsReportFragment host) {
        this.host = host;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Both dates are required, so a blank or whitespace-only from or to field shows a short
        // toast and skips the fetch. Typing into an empty form therefore never sends a request.
        if (UiHelper.isEditTextEmptyTrimmed(host.fromDate) || UiHelper.isEditTextEmptyTrimmed(host.toDate)) {
            Toast.makeText(host.context, "Fill all fields.", Toast.LENGTH_SHORT).show();
        } else {
            host.fetchReport(host.statusIdForChip(host.statusChips.getCheckedChipId()), UiUtils.formatSlashedDate(host.fromDate.getText().toString().trim()), UiUtils.formatSlashedDate(host.toDate.getText().toString().trim()));
        }
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
    }
}
