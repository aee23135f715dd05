/*
 * Handles the keyboard's search action for one of two screens, chosen by the constructor used.
 * Built with a WalletDepositTransactionFragment, it shows the shimmer, cancels anything pending on
 * the handler and fetches transactions 400 ms later with the trimmed query. Built with an
 * EndDateFragment, it starts a filtered search at once unless the shimmer is already running. Both
 * paths hide the keyboard after starting work and return false for other actions.
 */
package app.ui.listeners2;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.response.AppUtils;
import app.ui.util.UiHelper;

import java.util.Objects;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    /**
     * Each constructor sets exactly one of fragment and depositFragment, and onEditorAction
     * branches on whether depositFragment is null.
     */
    public final EndDateFragment fragment;
    public final View view;
    public final WalletDepositTransactionFragment depositFragment;
    /**
     * Set only on the deposit path. The EndDateFragment constructor leaves it null, and that path
     * never uses it.
     */
    public final Handler handler;

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (depositFragment != null) {
            // Search on the wallet deposit list: the list is fetched again 400 ms later with the
            // trimmed query, and the keyboard is hidden.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            // Read before the delay and captured as final, so later typing does not change the
            // query already scheduled.
            final String query = UiHelper.trimmedText(depositFragment.searchView);
            depositFragment.recyclerView.setVisibility(View.GONE);
            depositFragment.shimmerLayout.setVisibility(View.VISIBLE);
            depositFragment.shimmerLayout.startShimmer();
            // Clearing every pending callback on this handler lets a newer search replace an older
            // one. For example, two presses 100 ms apart fetch once, 400 ms after the second
            // press.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WalletDepositTransactionFragment.fetchTransactions(depositFragment, query);
                }
            }, 400);
            AppUtils.hideKeyboard(WalletDepositTransactionFragment.activity, this.view);
            return true;
        }
        EndDateFragment endDateFragment = this.fragment;
        View view = this.view;
        Objects.requireNonNull(endDateFragment);
        // Other actions return false and keep their default handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        // Unlike the deposit path, a running shimmer blocks a new search here, and the press is
        // still consumed.
        if (!endDateFragment.loadingView.isShimmerStarted()) {
            endDateFragment.loadingView.setVisibility(View.VISIBLE);
            endDateFragment.resultsView.setVisibility(View.GONE);
            endDateFragment.loadingView.startShimmer();
            // The static pendingSearch flag is reset and then passed as search's first argument,
            // so search receives false.
            EndDateFragment.pendingSearch = false;
            endDateFragment.search(EndDateFragment.pendingSearch, UiHelper.trimmedText(endDateFragment.searchInput), UiHelper.decodeTrimmedText(endDateFragment.fromDateInput), UiHelper.decodeTrimmedText(endDateFragment.toDateInput), endDateFragment.getChipFilter(endDateFragment.chipGroup.getCheckedChipId()));
            AppUtils.hideKeyboard(EndDateFragment.activity, view);
            return true;
        }
        return true;
    }

    public SearchEditorActionListener(EndDateFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
        this.depositFragment = null;
        this.handler = null;
    }

    public SearchEditorActionListener(WalletDepositTransactionFragment depositFragment, Handler handler, View view) {
        this.fragment = null;
        this.view = view;
        this.depositFragment = depositFragment;
        this.handler = handler;
    }
}
