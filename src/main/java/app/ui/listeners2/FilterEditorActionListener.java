package app.ui.listeners2;

import android.view.KeyEvent;
import android.view.View;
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
        SearchFieldFragment f = this.fragment;
        View view = this.view;
        Objects.requireNonNull(f);
        // 3 is EditorInfo.IME_ACTION_SEARCH. Other actions return false and keep their default
        // handling.
        if (actionId != 3) {
            return false;
        }
        // While a load is running the action is still consumed, but no second search starts.
        if (!f.loadingView.isShimmerStarted()) {
            f.loadingView.setVisibility(View.VISIBLE);
            f.resultsView.setVisibility(View.GONE);
            f.loadingView.startShimmer();
            // The static flag is reset before being passed, so search always receives false here.
            SearchFieldFragment.pendingSearch = false;
            f.search(SearchFieldFragment.pendingSearch, UiHelper.trimmedText(f.searchInput), UiHelper.decodeTrimmedText(f.fromDateInput), UiHelper.decodeTrimmedText(f.toDateInput), f.getChipFilter(f.chipGroup.getCheckedChipId()));
            AppUtils.hideKeyboard(SearchFieldFragment.activity, view);
            return true;
        }
        return true;
    }
}
