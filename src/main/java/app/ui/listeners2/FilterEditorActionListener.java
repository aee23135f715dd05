/*
 * Starts a search in SearchFieldFragment when the keyboard's search action is pressed. It uses the
 * query, the decoded date range and the checked chip's filter, then hides the keyboard. The
 * fragment's running shimmer acts as a busy flag: while it runs, further search presses are
 * consumed without starting another search.
 */
package app.ui.listeners2;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.response.AppUtils;
import app.ui.util.UiHelper;

import java.util.Objects;

public final class FilterEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchFieldFragment fragment;
    public final View view;

    public FilterEditorActionListener(SearchFieldFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        View view = this.view;
        Objects.requireNonNull(fragment);
        // Other actions return false and keep their default handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        if (!fragment.loadingView.isShimmerStarted()) {
            fragment.loadingView.setVisibility(View.VISIBLE);
            fragment.resultsView.setVisibility(View.GONE);
            fragment.loadingView.startShimmer();
            // The static pendingSearch flag is cleared first, and its value, now false, is what
            // search receives as its first argument.
            SearchFieldFragment.pendingSearch = false;
            fragment.search(SearchFieldFragment.pendingSearch, UiHelper.trimmedText(fragment.searchInput), UiHelper.decodeTrimmedText(fragment.fromDateInput), UiHelper.decodeTrimmedText(fragment.toDateInput), fragment.getChipFilter(fragment.chipGroup.getCheckedChipId()));
            AppUtils.hideKeyboard(SearchFieldFragment.activity, view);
            return true;
        }
        // Returning true while loading swallows the press, so the keyboard does not act on it.
        return true;
    }
}
