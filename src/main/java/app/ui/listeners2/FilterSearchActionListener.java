package app.ui.listeners2;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.response.AppUtils;
import app.ui.util.UiHelper;

/**
 * Starts a fresh AEPS support search when the keyboard's search action is pressed.
 */
public final class FilterSearchActionListener implements TextView.OnEditorActionListener {
    public final AepsSupportFragment owner;
    public final View anchor;

    public FilterSearchActionListener(AepsSupportFragment owner, View anchor) {
        this.owner = owner;
        this.anchor = anchor;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // Any other action returns false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // While shimmerLayout.isShimmerStarted() returns true, no new search starts, but the action still
            // counts as handled.
            if (!owner.shimmerLayout.isShimmerStarted()) {
                owner.shimmerLayout.setVisibility(View.VISIBLE);
                owner.recyclerView.setVisibility(View.GONE);
                owner.shimmerLayout.startShimmer();
                // dateFilterEnabled is reset to FALSE before being passed, so results load as a first
                // page.
                owner.searchSupportReports(AepsSupportFragment.dateFilterEnabled = Boolean.FALSE, UiHelper.trimmedText(owner.searchView), UiHelper.decodeTrimmedText(owner.fromDateInput),
                        UiHelper.decodeTrimmedText(owner.toDateInput), owner.chipToStatus(owner.chipGroup.getCheckedChipId()));
                AppUtils.hideKeyboard(AepsSupportFragment.hostActivity, anchor);
            }
            result = true;
        }
        return result;
    }
}
