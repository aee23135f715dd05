/*
 * Shows cached bank details on the host fragment. When cachedData is present it ends the loading
 * placeholders, rebuilds items from the parsed cache and refreshes the adapter. Otherwise it falls
 * back to ClearIconHost.fetchData for a network load.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.ResponseParser;
import app.ui.util.UiHelper;

public class CacheDataRunnable implements Runnable {
    public final ClearIconHost fragment;

    public CacheDataRunnable(ClearIconHost fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.cachedData != null) {
            // The switch to the list and the hiding of the error panel happen only inside this
            // check, so a run with the shimmer already stopped leaves view visibility as it was.
            if (fragment.shimmerLayout.isShimmerStarted()) {
                fragment.shimmerLayout.stopShimmer();
                fragment.shimmerLayout.setVisibility(View.GONE);
                fragment.recyclerView.setVisibility(View.VISIBLE);
                fragment.errorLayout.setVisibility(View.GONE);
            }

            if (fragment.swipeRefresh.isRefreshing()) {
                fragment.swipeRefresh.setRefreshing(false);
            }

            // Clearing first makes this a replace rather than an append.
            fragment.items.clear();
            fragment.items.addAll(ResponseParser.parseBankDetails(fragment.cachedData));

            StringBuilder builder = UiHelper.appendToNewBuilder("Cache Data: ");
            UiHelper.appendListSizeAndLog(fragment.items, builder, ClearIconHost.TAG);

            fragment.adapter.notifyDataSetChanged();
        } else {
            Log.e(ClearIconHost.TAG, "initView: Cache NULL");
            ClearIconHost.fetchData(fragment);
        }
    }
}
