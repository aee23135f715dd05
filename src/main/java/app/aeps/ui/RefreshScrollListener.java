/*
 * Scroll listener that enables the fragment's swipe-to-refresh only while the list is scrolled to
 * its top, rechecking on every scroll callback.
 */
package app.aeps.ui;

import androidx.recyclerview.widget.RecyclerView;

public class RefreshScrollListener extends RecyclerView.OnScrollListener {

    public final TransactionsFragment fragment;

    public RefreshScrollListener(TransactionsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A first attached child with top -12 means the list is scrolled down, so refresh is
        // turned off. A null or empty list counts as 0, so refresh stays on.
        int topRowVerticalPosition =
                (recyclerView == null || recyclerView.getChildCount() == 0)
                        ? 0 : recyclerView.getChildAt(0).getTop();
        if (topRowVerticalPosition >= 0) {
            fragment.swipeRefresh.setEnabled(true);
        } else {
            fragment.swipeRefresh.setEnabled(false);
        }
    }

}
