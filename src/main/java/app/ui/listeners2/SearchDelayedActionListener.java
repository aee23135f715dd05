/*
 * On the keyboard search action, hides WithdrawHistoryFragment's empty and list views and starts
 * the shimmer. It then posts a DelayedSearchRunnable with the current text on the given Handler
 * after 400 ms and hides the keyboard. There is no running-shimmer check, so each action posts its
 * own search.
 */
package app.ui.listeners2;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.response.AppUtils;

public final class SearchDelayedActionListener implements TextView.OnEditorActionListener {
    public final WithdrawHistoryFragment owner;
    public final Handler handler;
    public final View anchor;

    public SearchDelayedActionListener(WithdrawHistoryFragment owner, Handler handler, View anchor) {
        this.owner = owner;
        this.handler = handler;
        this.anchor = anchor;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Other actions return false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            owner.emptyLayout.setVisibility(View.GONE);
            owner.listView.setVisibility(View.GONE);
            owner.loadingShimmer.setVisibility(View.VISIBLE);
            owner.loadingShimmer.startShimmer();
            // The text is captured now, so edits made during the 400 ms delay do not change this
            // search.
            final String searchText = owner.searchInput.getText().toString();
            handler.postDelayed(new DelayedSearchRunnable(owner, searchText), 400L);
            AppUtils.hideKeyboard(WithdrawHistoryFragment.activity, anchor);
            handled = true;
        }
        return handled;
    }
}
