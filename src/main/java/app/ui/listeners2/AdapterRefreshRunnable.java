/*
 * Replaces the list fragment's adapter with a new one built from its current items and listener,
 * then attaches it to the recycler view. If the loading shimmer is still running, it first stops
 * and hides the shimmer and shows the list.
 */
package app.ui.listeners2;

import android.view.View;

import app.adapter.ListAdapter;

public class AdapterRefreshRunnable implements Runnable {
    public final ListFragment fragment;

    @Override
    public void run() {
        // The shimmer is stopped and hidden only while shimmerLayout.isShimmerStarted() is true.
        if (fragment.shimmerLayout.isShimmerStarted()) {
            fragment.shimmerLayout.stopShimmer();
            fragment.shimmerLayout.setVisibility(View.GONE);
            fragment.recyclerView.setVisibility(View.VISIBLE);
        }
        ListFragment host = fragment;
        // Each run builds a new adapter, so the fragment's previous adapter is replaced rather
        // than updated.
        host.adapter = new ListAdapter(host.items, host.listener);
        ListFragment current = fragment;
        current.recyclerView.setAdapter(current.adapter);
        fragment.adapter.notifyDataSetChanged();
    }

    public AdapterRefreshRunnable(ListFragment listFragment) {
        this.fragment = listFragment;
    }
}
