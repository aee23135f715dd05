package app.ui.listeners2;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Allows pull-to-refresh on the support complaints list only while the list sits at its top.
 */
public class ScrollLoadListener extends RecyclerView.OnScrollListener {

    public final AepsSupportFragment owner;

    public ScrollLoadListener(AepsSupportFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A null or empty list counts as being at the top.
        int top = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
        owner.swipeRefresh.setEnabled(top >= 0);
    }
}
