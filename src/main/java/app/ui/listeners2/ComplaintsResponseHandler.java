/*
 * Handles the reply to the complaint list request and decides which of three views
 * ComplaintListFragment shows: the shimmer, the list or the error panel. onSuccess empties the
 * fragment's complaints, then either refills them from parsed records and shows the list, or
 * routes each failure case (empty reply, server error flag, no records, exception) to
 * showErrorPanel with its own icon and text. onError goes straight to the panel. showErrorPanel
 * hides the shimmer and list before asking the fragment to fill the panel.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import app.model.ComplainRecord;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;
import in.co.gurupay.R;

/**
 * Refills ComplaintListFragment's complaints from a list response and switches the placeholder for
 * the list, or for the error panel when nothing came back. Every handled outcome ends the swipe
 * refresh.
 */
public class ComplaintsResponseHandler implements ResponseListener {

    /**
     * The fragment whose lists, adapter and views this handler changes.
     */
    public final ComplaintListFragment fragment;

    public ComplaintsResponseHandler(ComplaintListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        // Cleared before any check, so every outcome starts from an empty list, and the error
        // paths leave the list hidden and empty.
        fragment.complaints.clear();
        try {
            // A null or zero-length reply goes to the "No data found" panel; anything else, even
            // whitespace, is passed to the parser.
            if (response != null && !response.equalsIgnoreCase("")) {
                Log.e("onSuccessResponse: ", response);
                if (ResponseParser.isSuccessResponse(response)) {
                    ArrayList<ComplainRecord> records = ResponseParser.parseComplains(response);
                    // Null or zero records still notify the adapter, so the cleared list is
                    // redrawn empty behind the panel.
                    if (records != null && records.size() > 0) {
                        fragment.complaints.addAll(records);
                        fragment.adapter.notifyDataSetChanged();
                        if (fragment.shimmerLayout.isShimmerStarted()) {
                            fragment.shimmerLayout.stopShimmer();
                        }
                        fragment.shimmerLayout.setVisibility(View.GONE);
                        fragment.errorLayout.setVisibility(View.GONE);
                        // Data case: the shimmer is stopped only if running, then hidden along
                        // with the panel, and the list shown.
                        fragment.complaintsList.setVisibility(View.VISIBLE);
                    } else {
                        fragment.adapter.notifyDataSetChanged();
                        showErrorPanel(R.drawable.ic_no_data, "No Data Found", fragment.getResources().getString(R.string.no_data));
                    }
                } else {
                    // When the server marks failure, its own message is shown, falling back to the
                    // something_wrong string if none is parsed.
                    String message = ResponseParser.getErrorMessage(response);
                    Log.e(ComplaintListFragment.TAG, "onSuccess: " + message);
                    showErrorPanel(R.drawable.ic_warning, "Error Occurred",
                            message != null ? message : fragment.getResources().getString(R.string.something_wrong));
                }
            } else {
                Log.e(ComplaintListFragment.TAG, "onSuccess: null response");
                showErrorPanel(R.drawable.ic_no_data, "No data found", "Ohh... No Data Found.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from parsing or view updates lands here and shows the generic warning
            // panel.
            showErrorPanel(R.drawable.ic_warning, "Error Occurred", fragment.getResources().getString(R.string.something_wrong));
        }
        // Placed after the try and catch, so the refresh indicator stops on every onSuccess path,
        // including the exception path.
        if (fragment.refreshLayout.isRefreshing()) {
            fragment.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onError(String errorMessage) {
        UiHelper.logErrorTwo("onErrorResponse: ", errorMessage, ComplaintListFragment.TAG);
        showErrorPanel(R.drawable.ic_warning, "Error Occurred",
                errorMessage != null ? errorMessage : fragment.getResources().getString(R.string.something_wrong));
        if (fragment.refreshLayout.isRefreshing()) {
            fragment.refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Order matters: the shimmer and list are hidden and the panel made visible before
     * fragment.showError sets its icon and texts.
     */
    private void showErrorPanel(int icon, String title, String subTitle) {
        if (fragment.shimmerLayout.isShimmerStarted()) {
            fragment.shimmerLayout.stopShimmer();
        }
        fragment.shimmerLayout.setVisibility(View.GONE);
        fragment.complaintsList.setVisibility(View.GONE);
        fragment.errorLayout.setVisibility(View.VISIBLE);
        fragment.showError(fragment.getResources().getDrawable(icon), title, subTitle);
    }
}
