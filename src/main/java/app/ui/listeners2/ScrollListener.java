package app.ui.listeners2;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of the wallet deposit list: pull-to-refresh is enabled only while the first row
 * is at the top of the list.
 */
public class ScrollListener extends RecyclerView.OnScrollListener {

    public final WalletDepositTransactionFragment fragment;

    public ScrollListener(WalletDepositTransactionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int top = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
        fragment.swipeRefresh.setEnabled(top >= 0);
    }
}
