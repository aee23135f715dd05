/*
 * Runs a refresh on AmountFragment when the keyboard's search action is pressed. It swaps the
 * content view for a shimmering loading view, posts RefreshRunnable3 on that view after 400 ms and
 * hides the keyboard from the anchor view.
 */
package app.ui.listeners2;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.response.AppUtils;
import app.ui.util.UiHelper;

import java.util.Objects;

public final class EditorActionHandler2 implements TextView.OnEditorActionListener {

    private final AmountFragment fragment;
    private final View anchorView;

    public EditorActionHandler2(AmountFragment fragment, View view) {
        this.fragment = fragment;
        this.anchorView = view;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        AmountFragment fragment = this.fragment;
        View view = this.anchorView;
        Objects.requireNonNull(fragment);
        // Any other editor action returns false so default handling continues. A search press
        // returns true even when no new refresh is started.
        if (actionId != EditorInfo.IME_ACTION_SEARCH){
            return false;
        }
        // While the loading view is showing, a refresh is already queued, so repeated search
        // presses add no further runnables.
        if (!fragment.loadingView.isShown()) {
            fragment.loadingView.setVisibility(View.VISIBLE);
            fragment.contentView.setVisibility(View.GONE);
            UiHelper.startShimmerAnimation(fragment.loadingView).postDelayed(new RefreshRunnable3(fragment), 400);
            AppUtils.hideKeyboard(AmountFragment.activity, view);
        }
        return true;
    }
}
