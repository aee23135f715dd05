/*
 * Reloads the AepsReportFragment report on each text change in a watched field. The request uses
 * the status of the checked chip and both date fields converted by UiUtils.formatSlashedDate. If
 * either date field is blank after trimming, a toast asks for all fields and no request is made.
 */
package app.aeps.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import app.aeps.util.UiUtils;
import app.ui.util.UiHelper;

public class ChipFieldsTextWatcher implements TextWatcher {
    public final AepsReportFragment host;

    public ChipFieldsTextWatcher(AepsReportFragment host) {
        this.host = host;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (UiHelper.isEditTextEmptyTrimmed(host.fromDate) || UiHelper.isEditTextEmptyTrimmed(host.toDate)) {
            Toast.makeText(host.context, "Fill all fields.", Toast.LENGTH_SHORT).show();
        } else {
            // Both dates are trimmed before formatting, and the fragment maps the checked chip's
            // id to a status.
            host.fetchReport(host.statusIdForChip(host.statusChips.getCheckedChipId()), UiUtils.formatSlashedDate(host.fromDate.getText().toString().trim()), UiUtils.formatSlashedDate(host.toDate.getText().toString().trim()));
        }
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
    }
}
