/*
 * Handles a complaint search response. filteredList and complainList are emptied and the adapter
 * notified first, then complainList is refilled from the parsed response, or an error view is
 * shown through showError. View switches are tied to a running shimmer, so when it is not running
 * only the lists and the refresh indicator change. onError has its own fallback message but leaves
 * the lists untouched.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;
import in.co.gurupay.R;

/**
 * Refills ComplainSearchFragment's complaint lists from a search response. Every handled outcome
 * ends by calling setRefreshing(false) when swipeRefresh.isRefreshing() is true.
 */
public class RefreshResponseListener implements ResponseListener {

    public final ComplainSearchFragment fragment;

    public RefreshResponseListener(ComplainSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        // Clearing before the try means stale complaints vanish even when the response is empty, a
        // failure, or throws while parsing.
        fragment.filteredList.clear();
        fragment.complainList.clear();
        fragment.adapter.notifyDataSetChanged();
        try {
            // Only the exact empty string counts as empty here. A whitespace-only body still goes
            // on to isSuccessResponse.
            if (response != null && !response.equalsIgnoreCase("")) {
                Log.e("onSuccessResponse: ", response);

                // Success is decided from the raw response string by
                // ResponseParser.isSuccessResponse. Anything else takes the message branch below.
                if (ResponseParser.isSuccessResponse(response)) {

                    // filteredList is reassigned to the parsed list. complainList keeps its
                    // identity and receives the same elements through addAll.
                    fragment.filteredList = ResponseParser.parseComplains(response);
                    // An empty parsed list, such as a success response with no complaints, shows
                    // the no_data string with the ic_no_data image.
                    if (fragment.filteredList.size() > 0) {

                        // After this, both lists hold the results of this search.
                        fragment.complainList.addAll(fragment.filteredList);
                        // The adapter is notified again here, after the lists are refilled.
                        fragment.adapter.notifyDataSetChanged();
                        // The layout switch happens only when shimmerLayout.isShimmerStarted() is true. Otherwise
                        // the recycler and error layouts keep their visibility.
                        if (fragment.shimmerLayout.isShimmerStarted()) {
                            fragment.shimmerLayout.stopShimmer();
                            fragment.shimmerLayout.setVisibility(View.GONE);
                            fragment.errorLayout.setVisibility(View.GONE);
                            fragment.recyclerView.setVisibility(View.VISIBLE);
                        }
                        if (fragment.swipeRefresh.isRefreshing()) {
                            fragment.swipeRefresh.setRefreshing(false);
                        }

                    } else {
                        if (fragment.shimmerLayout.isShimmerStarted()) {
                            fragment.shimmerLayout.stopShimmer();
                            fragment.shimmerLayout.setVisibility(View.GONE);
                            fragment.recyclerView.setVisibility(View.GONE);
                            fragment.errorLayout.setVisibility(View.VISIBLE);
                            // Empty results use the ic_no_data image, while the failure and
                            // exception branches use ic_warning.
                            fragment.showError(fragment.getActivity().getResources().getDrawable(R.drawable.ic_no_data), "No Data Found", fragment.getActivity().getResources().getString(R.string.no_data));
                        }
                        if (fragment.swipeRefresh.isRefreshing()) {
                            fragment.swipeRefresh.setRefreshing(false);
                        }
                    }
                } else {
                    // For a failure response, the server's text is shown when there is one.
                    String message = ResponseParser.getErrorMessage(response);

                    // A failure response with a null message is shown as the generic error text.
                    if (message == null) {
                        message = fragment.getResources().getString(R.string.something_wrong);
                    }
                    if (message != null) {
                        Log.e(ComplainSearchFragment.TAG, "onSuccess: " + message);
                        if (fragment.shimmerLayout.isShimmerStarted()) {
                            fragment.shimmerLayout.stopShimmer();
                            fragment.shimmerLayout.setVisibility(View.GONE);
                            fragment.recyclerView.setVisibility(View.GONE);
                            fragment.errorLayout.setVisibility(View.VISIBLE);
                            fragment.showError(fragment.getActivity().getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", message);
                        }
                        if (fragment.swipeRefresh.isRefreshing()) {
                            fragment.swipeRefresh.setRefreshing(false);
                        }
                    }
                }
            } else {
                // An empty response shows the fixed text "Ohh... No Data Found." instead of the
                // no_data string used for an empty parsed list.
                Log.e(ComplainSearchFragment.TAG, "onSuccess: null response");
                if (fragment.shimmerLayout.isShimmerStarted()) {
                    fragment.shimmerLayout.stopShimmer();
                    fragment.shimmerLayout.setVisibility(View.GONE);
                    fragment.recyclerView.setVisibility(View.GONE);
                    fragment.errorLayout.setVisibility(View.VISIBLE);
                    fragment.showError(fragment.getActivity().getResources().getDrawable(R.drawable.ic_no_data), "No data found", "Ohh... No Data Found.");
                }
                if (fragment.swipeRefresh.isRefreshing()) {
                    fragment.swipeRefresh.setRefreshing(false);
                }
            }

        } catch (Exception e) {
            // The lists stay empty here, because they were cleared before the try. The error view
            // shows the generic something_wrong text.
            e.printStackTrace();
            if (fragment.shimmerLayout.isShimmerStarted()) {
                fragment.shimmerLayout.stopShimmer();
                fragment.shimmerLayout.setVisibility(View.GONE);
                fragment.recyclerView.setVisibility(View.GONE);
                fragment.errorLayout.setVisibility(View.VISIBLE);
                fragment.showError(fragment.getActivity().getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", fragment.getResources().getString(R.string.something_wrong));
            }
            if (fragment.swipeRefresh.isRefreshing()) {
                fragment.swipeRefresh.setRefreshing(false);
            }

        }
    }

    @Override
    public void onError(String errorMessage) {
        // onError does not clear the lists, so items from the previous search stay in them behind
        // the error view.
        UiHelper.logErrorTwo("onErrorResponse: ", errorMessage, ComplainSearchFragment.TAG);
        // A null errorMessage is shown as the generic error text.
        if (errorMessage == null) {
            errorMessage = fragment.getResources().getString(R.string.something_wrong);
        }
        if (errorMessage != null) {

            if (fragment.shimmerLayout.isShimmerStarted()) {
                fragment.shimmerLayout.stopShimmer();
                fragment.shimmerLayout.setVisibility(View.GONE);
                fragment.recyclerView.setVisibility(View.GONE);
                fragment.errorLayout.setVisibility(View.VISIBLE);
                fragment.showError(fragment.getActivity().getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", errorMessage);
            }
            if (fragment.swipeRefresh.isRefreshing()) {
                fragment.swipeRefresh.setRefreshing(false);
            }

        }
    }
}
