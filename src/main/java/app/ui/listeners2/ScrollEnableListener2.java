/*
 * Enables the withdraw history screen's swipe refresh only while the list's first attached child
 * sits at or below the list's top edge, rechecked on every scroll callback.
 */
package app.ui.listeners2;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollEnableListener2 extends RecyclerView.OnScrollListener {
    public final WithdrawHistoryFragment owner;

    public ScrollEnableListener2(WithdrawHistoryFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A null or empty list gives 0, which keeps refresh enabled. A child scrolled partly above
        // the top has a negative top and disables it.
        int topRowVerticalPosition =
                (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
        owner.swipeRefresh.setEnabled(topRowVerticalPosition >= 0);
    }
}
