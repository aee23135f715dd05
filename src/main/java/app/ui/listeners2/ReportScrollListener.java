/*
 * Turns ReportsFragment's pull-to-refresh on only while the report list is scrolled to its top,
 * judged from the first visible row's top offset.
 */
package app.ui.listeners2;

import androidx.recyclerview.widget.RecyclerView;

public class ReportScrollListener extends RecyclerView.OnScrollListener {

    public final ReportsFragment host;

    public ReportScrollListener(ReportsFragment reportsFragment) {
        this.host = reportsFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int firstChildTop;
        // A null or empty list counts as offset 0, so refresh stays enabled. A first row scrolled
        // partly off screen has a negative top and disables it.
        if (recyclerView == null || recyclerView.getChildCount() == 0) {
            firstChildTop = 0;
        } else {
            firstChildTop = recyclerView.getChildAt(0).getTop();
        }
        // Only allow pull-to-refresh while the list is scrolled to the top
        host.swipeRefresh.setEnabled(firstChildTop >= 0);
    }
}
