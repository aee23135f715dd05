/*
 * Enables the list screen's pull-to-refresh only while the list is scrolled to its top.
 */
package app.ui.listeners2;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollEnableListener extends RecyclerView.OnScrollListener {

    public final TopListScreen screen;

    public ScrollEnableListener(TopListScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A null or empty list counts as 0; a first child top of -40 disables refresh, and a top
        // of 0 enables it.
        int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0)
                ? 0 : recyclerView.getChildAt(0).getTop();
        screen.refreshLayout.setEnabled(topRowVerticalPosition >= 0);
    }
}
