/*
 * Runs a complaint search on ComplaintScreen when the keyboard's search action fires. Unless the
 * loading shimmer already runs, it hides the results, starts the shimmer, and searches with the
 * trimmed query, both decoded date fields and the status of the checked chip. It then hides the
 * keyboard.
 */
package app.ui.listeners2;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.response.AppUtils;
import app.ui.util.UiHelper;

public final class SearchActionListener implements TextView.OnEditorActionListener {
    public final ComplaintScreen owner;
    public final View anchor;

    public SearchActionListener(ComplaintScreen owner, View anchor) {
        this.owner = owner;
        this.anchor = anchor;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        boolean handled = false;
        // Other actions return false and are left to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            // While loadingView.isShimmerStarted() returns true, no new search starts, yet the action is still
            // reported as handled.
            if (!owner.loadingView.isShimmerStarted()) {
                owner.loadingView.setVisibility(View.VISIBLE);
                owner.resultsView.setVisibility(View.GONE);
                owner.loadingView.startShimmer();
                // The static isLoadMore is set to FALSE, and that same value goes in as the first
                // argument.
                owner.searchComplaints(ComplaintScreen.isLoadMore = Boolean.FALSE, UiHelper.trimmedText(owner.searchView),
                        UiHelper.decodeTrimmedText(owner.fromDateInput),
                        UiHelper.decodeTrimmedText(owner.toDateInput), owner.chipToStatus(owner.chipGroup.getCheckedChipId()));
                // The keyboard is hidden only when a search starts; an action ignored during
                // loading leaves it open.
                AppUtils.hideKeyboard(ComplaintScreen.activity, anchor);
            }
            handled = true;
        }
        return handled;
    }
}
