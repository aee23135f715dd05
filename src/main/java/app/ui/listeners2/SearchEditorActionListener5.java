package app.ui.listeners2;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.response.AppUtils;
import app.ui.util.UiHelper;

import java.util.Objects;

/**
 * On the keyboard search action, shows the shimmer placeholder and runs SearchRunnable 400 ms
 * later.
 */
public final class SearchEditorActionListener5 implements TextView.OnEditorActionListener {
    public final SearchFragment searchView;
    public final View anchorView;

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        SearchFragment searchFragment = this.searchView;
        View view = this.anchorView;
        Objects.requireNonNull(searchFragment);
        // Only actionId 3, the IME search action, is handled; returning false leaves other actions
        // to default handling.
        if (actionId != 3) {
            return false;
        } else if (!searchFragment.shimmerLayout.isShimmerStarted()) {
            searchFragment.shimmerLayout.setVisibility(0);
            searchFragment.resultsView.setVisibility(8);
            UiHelper.stopShimmerAnimation(searchFragment.shimmerLayout).postDelayed(new SearchRunnable(searchFragment), 400);
            AppUtils.hideKeyboard(SearchFragment.activity, view);
        }
        return true;
    }

    public SearchEditorActionListener5(SearchFragment searchFragment, View view) {
        this.searchView = searchFragment;
        this.anchorView = view;
    }
}
