/*
 * Handles the keyboard search action on the top-ten screen. It empties the screen's item list,
 * shows and starts the shimmer, posts ResetSearchRunnable on the view that startShimmerAnimation
 * returns, and hides the keyboard for the given view.
 */
package app.ui.listeners2;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.response.AppUtils;
import app.ui.util.UiHelper;

public final class ClearSearchEditorActionListener implements TextView.OnEditorActionListener {
    public final TopTenScreen owner;
    public final View view;

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the search action is consumed. Items are cleared and the shimmer shown before
        // ResetSearchRunnable runs 400 ms later.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            this.owner.items.clear();
            this.owner.shimmerLayout.setVisibility(View.VISIBLE);
            UiHelper.startShimmerAnimation(this.owner.shimmerLayout).postDelayed(new ResetSearchRunnable(owner), 400L);
            AppUtils.hideKeyboard(this.owner.activity, this.view);
            handled = true;
        }

        // Returning false for any other action leaves that action to the editor's default
        // handling.
        return handled;
    }

    public ClearSearchEditorActionListener(TopTenScreen owner, View view) {
        this.owner = owner;
        this.view = view;
    }
}
