/*
 * Starts a fresh report search when the keyboard's search action is pressed, unless a load is
 * already shown as running by the shimmer. It then hides the keyboard.
 */
package app.aeps.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.aeps.util.UiUtils;
import app.ui.util.UiHelper;

public final class SearchActionListener implements TextView.OnEditorActionListener {
    public final ReportFragment report;
    public final View searchView;

    public SearchActionListener(ReportFragment report, View searchView) {
        this.report = report;
        this.searchView = searchView;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean result = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // A running shimmer means a load is in progress, so a repeated search press starts
            // nothing. The press is still consumed by returning true, while other editor actions
            // return false.
            if (!report.shimmerLayout.isShimmerStarted()) {
                report.shimmerLayout.setVisibility(View.VISIBLE);
                report.reportRecycler.setVisibility(View.GONE);
                report.shimmerLayout.startShimmer();
                // The assignment inside the call resets the static isLoadMore to false and passes
                // that value. The search text, both dashed dates and the checked chip's status id
                // go with it.
                report.loadReport(ReportFragment.isLoadMore = Boolean.FALSE,UiHelper.trimmedText(report.searchInput), UiUtils.formatDashedDate(report.fromDate.getText().toString().trim()), UiUtils.formatDashedDate(report.toDate.getText().toString().trim()), report.statusIdForChip(report.statusChips.getCheckedChipId()));
                UiUtils.hideKeyboard(ReportFragment.activity,searchView);
            }
            result = true;
        }
        return result;
    }
}
