/*
 * Takes the training video reply for a TrainingVideoFragment and writes straight into its fields:
 * items, adapter, recyclerView, errorLayout, shimmerLayout and refreshLayout. Both outcomes call
 * stopLoading before anything else. A success reply with at least one video refills items in place
 * and notifies the adapter. Any other reply hides the list and fills the fragment's error panel
 * through showError.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.model.VideoItem;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;

/**
 * Reply to the training video request. The shimmer and the refresh spinner stop; videos fill the
 * list, while an empty or failed reply shows the error panel.
 */
public class TrainingVideosResponseListener implements ResponseListener {

    public final TrainingVideoFragment fragment;

    public TrainingVideosResponseListener(TrainingVideoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The guards skip stopping a shimmer or spinner that is not running; the shimmer view is
     * hidden either way.
     */
    public final void stopLoading() {
        if (fragment.shimmerLayout.isShimmerStarted()) {
            fragment.shimmerLayout.stopShimmer();
        }
        fragment.shimmerLayout.setVisibility(View.GONE);
        if (fragment.refreshLayout.isRefreshing()) {
            fragment.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSuccess(String response) {
        stopLoading();
        try {
            Log.e("onSuccessResponse: ", response);
            // A reply flagged unsuccessful becomes null, so it takes the same branch below as a
            // success with no videos.
            ArrayList<VideoItem> videos = ResponseParser.isSuccessResponse(response) ? ResponseParser.parseVideos(response) : null;
            if (videos != null && !videos.isEmpty()) {
                // The list is refilled in place rather than replaced, and notifyDataSetChanged
                // then redraws every row.
                fragment.items.clear();
                fragment.items.addAll(videos);
                fragment.adapter.notifyDataSetChanged();
                fragment.errorLayout.setVisibility(View.GONE);
                fragment.recyclerView.setVisibility(View.VISIBLE);
            } else {
                // The server's error text is used when present, else the no_data string; a success
                // reply holding zero videos also lands here.
                String message = ResponseParser.getErrorMessage(response);
                fragment.recyclerView.setVisibility(View.GONE);
                fragment.errorLayout.setVisibility(View.VISIBLE);
                fragment.showError(fragment.getResources().getDrawable(R.drawable.ic_warning), "No Data Found",
                        message != null ? message : fragment.getResources().getString(R.string.no_data));
            }
        } catch (Exception e) {
            // Parsing or view errors get a generic message; the loading state was already stopped
            // before the try.
            e.printStackTrace();
            fragment.recyclerView.setVisibility(View.GONE);
            fragment.errorLayout.setVisibility(View.VISIBLE);
            fragment.showError(fragment.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", fragment.getResources().getString(R.string.something_wrong));
        }
    }

    @Override
    public void onError(String error) {
        // A null error falls back to the something_wrong string in the panel below.
        UiHelper.logErrorTwo("onErrorResponse: ", error, TrainingVideoFragment.TAG);
        stopLoading();
        fragment.recyclerView.setVisibility(View.GONE);
        fragment.errorLayout.setVisibility(View.VISIBLE);
        fragment.showError(fragment.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred",
                error != null ? error : fragment.getResources().getString(R.string.something_wrong));
    }
}
