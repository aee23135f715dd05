/*
 * Enables pull-to-refresh only while the list is scrolled to its very top.
 */
package app.ui.listeners2;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerScrollListener2 extends RecyclerView.OnScrollListener
{
    public final ServiceListFragment host;

    public RecyclerScrollListener2(ServiceListFragment host)
    {
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        // The first child's top edge is 0 at the top and negative once scrolled, so -12 disables
        // refresh; an empty or null list keeps 0 and enables it.
        int topRowPixel = 0;
        if (recyclerView != null && recyclerView.getChildCount() != 0)
        {
            topRowPixel = recyclerView.getChildAt(0).getTop();
        }
        this.host.swipeRefresh.setEnabled(topRowPixel >= 0);
    }
}
