/*
 * Starts a search from the keyboard search action in SearchFragment. If no search is running, it
 * shows and starts the shimmer, hides the results, posts a SearchRunnable to run 400 ms later, and
 * hides the keyboard. The search action is always consumed.
 */
package app.ui.listeners2;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.response.AppUtils;
import app.ui.util.UiHelper;

import java.util.Objects;

public final class SearchEditorActionListener5 implements TextView.OnEditorActionListener {
    public final SearchFragment fragment;
    public final View anchorView;

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        SearchFragment searchFragment = this.fragment;
        View view = this.anchorView;
        Objects.requireNonNull(searchFragment);
        // Only the IME search action is handled; returning false leaves other actions to default
        // handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        } else if (!searchFragment.shimmerLayout.isShimmerStarted()) {
            searchFragment.shimmerLayout.setVisibility(View.VISIBLE);
            searchFragment.resultsView.setVisibility(View.GONE);
            // The search itself is left to SearchRunnable, which runs 400 ms after the shimmer
            // starts.
            UiHelper.startShimmerAnimation(searchFragment.shimmerLayout).postDelayed(new SearchRunnable(searchFragment), 400);
            AppUtils.hideKeyboard(SearchFragment.activity, view);
        }
        return true;
    }

    public SearchEditorActionListener5(SearchFragment searchFragment, View view) {
        this.fragment = searchFragment;
        this.anchorView = view;
    }
}
