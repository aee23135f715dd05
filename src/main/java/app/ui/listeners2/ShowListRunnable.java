package app.ui.listeners2;

import android.view.View;

/**
 * Posted 200 ms after the relationship sheet opens: with relations to show, the loading shimmer
 * stops and the list appears.
 */
public final class ShowListRunnable implements Runnable {

    public final RelationshipSheet sheet;

    public ShowListRunnable(RelationshipSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void run() {
        if (!sheet.dataList.isEmpty()) {
            if (sheet.shimmerFrameLayout.isShimmerStarted()) {
                sheet.shimmerFrameLayout.stopShimmer();
            }
            sheet.shimmerFrameLayout.setVisibility(View.GONE);
            sheet.recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
