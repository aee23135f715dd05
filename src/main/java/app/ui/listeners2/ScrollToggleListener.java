/*
 * Lets pull-to-refresh start only while the AmountFragment list sits at its top, re-checked after
 * every scroll.
 */
package app.ui.listeners2;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollToggleListener extends RecyclerView.OnScrollListener {

    public final AmountFragment outer;

    public ScrollToggleListener(AmountFragment amountFragment) {
        outer = amountFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A null or empty list is treated as a top of 0, which keeps refresh enabled; once the
        // first laid-out row's top goes negative, for example -25, refresh is disabled.
        int topRowVerticalPosition =
                (recyclerView == null || recyclerView.getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();
        outer.swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
    }

}
