package app.ui.listeners2;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.response.AppUtils;
import app.ui.util.UiHelper;

public final class SearchEditorActionListener3 implements TextView.OnEditorActionListener {
    public final SearchReportFragment owner;
    public final View view;

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        boolean handled = false;
        // The action is consumed even when the search is skipped.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // A search starts only when loadingShimmer.isShimmerStarted() is false. searchActive is reset first,
            // the from date is passed trimmed and the others through decodeTrimmedText.
            if (!this.owner.loadingShimmer.isShimmerStarted()) {
                this.owner.loadingShimmer.setVisibility(View.VISIBLE);
                this.owner.errorLayout.setVisibility(View.GONE);
                this.owner.loadingShimmer.startShimmer();
                SearchReportFragment.searchActive = false;
                this.owner.search(SearchReportFragment.searchActive, UiHelper.trimmedText(this.owner.fromDateInput), UiHelper.decodeTrimmedText(this.owner.toDateInput), UiHelper.decodeTrimmedText(this.owner.searchInput), this.owner.getStatusId(this.owner.statusChips.getCheckedChipId()));
                AppUtils.hideKeyboard(SearchReportFragment.context, this.view);
            }

            handled = true;
        }

        return handled;
    }

    public SearchEditorActionListener3(SearchReportFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }
}
