/*
 * Starts owner.runSearch when the keyboard's search action fires. The shimmer is shown in place of
 * resultList, and the keyboard is then hidden from anchorView.
 */
package app.ui.listeners2;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.response.AppUtils;
import app.ui.util.UiHelper;

public final class SearchEditorActionListener2 implements TextView.OnEditorActionListener {
    public final SearchScreen owner;
    public final View anchorView;

    public SearchEditorActionListener2(SearchScreen owner, View anchorView) {
        this.owner = owner;
        this.anchorView = anchorView;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // A new search starts only when shimmerLayout.isShimmerStarted() is false. Otherwise the action is
            // still consumed, but nothing happens.
            if (!owner.shimmerLayout.isShimmerStarted()) {
                owner.shimmerLayout.setVisibility(View.VISIBLE);
                owner.resultList.setVisibility(View.GONE);
                owner.shimmerLayout.startShimmer();
                // The static searching flag is reset to FALSE and passed as the first argument, so
                // a search started from the keyboard runs with false.
                SearchScreen.searching = Boolean.FALSE;
                // The arguments are the from date, to date and complain id from their inputs, plus
                // the status code for the checked chip. The from date goes through trimmedText,
                // and the other two through decodeTrimmedText.
                owner.runSearch(
                        SearchScreen.searching,
                        UiHelper.trimmedText(owner.fromDateInput),
                        UiHelper.decodeTrimmedText(owner.toDateInput),
                        UiHelper.decodeTrimmedText(owner.complainIdInput),
                        owner.statusCodeFor(owner.chipGroup.getCheckedChipId())
                );
                AppUtils.hideKeyboard(SearchScreen.hostActivity, anchorView);
            }
            return true;
        }
        // Other editor actions return false and are left to default handling.
        return false;
    }
}
