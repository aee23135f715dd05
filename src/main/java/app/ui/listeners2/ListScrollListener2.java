/*
 * Turns SearchScreen's pull-to-refresh on only while the list is scrolled to its top, judged from
 * the first visible row's top offset.
 */
package app.ui.listeners2;

import androidx.recyclerview.widget.RecyclerView;

public class ListScrollListener2 extends RecyclerView.OnScrollListener {
    public final SearchScreen host;

    public ListScrollListener2(SearchScreen searchScreen) {
        this.host = searchScreen;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int scrollValue;
        // A null or empty list counts as offset 0, so refresh stays enabled. Once a row is
        // scrolled partly out of view its top becomes negative, which disables refresh.
        if (recyclerView == null || recyclerView.getChildCount() == 0) {
            scrollValue = 0;
        } else {
            scrollValue = recyclerView.getChildAt(0).getTop();
        }
        // Only allow pull-to-refresh while the list is scrolled to the top
        host.swipeRefresh.setEnabled(scrollValue >= 0);
    }
}
