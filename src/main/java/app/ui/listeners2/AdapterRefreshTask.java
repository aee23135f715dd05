/*
 * Runnable that shows a RelationshipSheet's data list. If the shimmer is still running, it is
 * stopped and swapped for the list. A fresh DataAdapter over dataList is then built on each run,
 * stored on the sheet and attached.
 */
package app.ui.listeners2;

import android.view.View;

import app.adapter.DataAdapter;

public class AdapterRefreshTask implements Runnable {
    public final RelationshipSheet owner;

    public AdapterRefreshTask(RelationshipSheet relationshipSheet) {
        owner = relationshipSheet;
    }

    @Override
    public void run() {
        if (owner.shimmerLayout.isShimmerStarted())
        {
            // if loading get rid of shimmer
            owner.shimmerLayout.stopShimmer();
            owner.shimmerLayout.setVisibility(View.GONE);
            owner.recyclerView.setVisibility(View.VISIBLE);
        }
        owner.adapter = new DataAdapter(owner.context, owner.dataList);
        owner.recyclerView.setAdapter(owner.adapter);
        owner.adapter.notifyDataSetChanged();
    }
}
