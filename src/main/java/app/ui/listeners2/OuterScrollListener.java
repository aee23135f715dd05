/*
 * Lets pull-to-refresh start only while the list sits at its top, by toggling the outer
 * swipeRefreshLayout after every scroll.
 */
package app.ui.listeners2;

import androidx.recyclerview.widget.RecyclerView;

public class OuterScrollListener extends RecyclerView.OnScrollListener {

    public final ClearIconHost outer;

    public OuterScrollListener(ClearIconHost clearIconHost) {
        outer = clearIconHost;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A null or empty list counts as at the top (0) and keeps refresh enabled; a first row
        // scrolled partly off has a negative top, such as -40, which disables it.
        int topRowVerticalPosition =
                (recyclerView == null || recyclerView.getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();
        outer.swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
    }

}
