/*
 * Reloads the report on each text change once both date fields are filled; otherwise it warns the
 * user with a toast.
 */
package app.aeps.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import app.aeps.util.UiUtils;
import app.ui.util.UiHelper;

public class ReportTextWatcher implements TextWatcher {
    public final ReportFragment report;

    public ReportTextWatcher(ReportFragment report) {
        this.report = report;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The static isLoadMore flag is reset to false before the call, marking a fresh load. The
        // search text, both dates (via formatDashedDate) and the checked chip's status id are
        // passed to loadReport. The return skips the "Fill all fields." toast.
        if ((!UiHelper.isEditTextEmptyTrimmed(this.report.fromDate)) && (!UiHelper.isEditTextEmptyTrimmed(this.report.toDate))) {
            ReportFragment.isLoadMore = Boolean.FALSE;
            this.report.loadReport(ReportFragment.isLoadMore, UiHelper.trimmedText(this.report.searchInput), UiUtils.formatDashedDate(this.report.fromDate.getText().toString().trim()), UiUtils.formatDashedDate(this.report.toDate.getText().toString().trim()), this.report.statusIdForChip(this.report.statusChips.getCheckedChipId()));
            return;
        }
        Toast.makeText(ReportFragment.context, "Fill all fields.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
