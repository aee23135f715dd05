/*
 * Turns the service list response into one of three screen states on the fragment: a filled
 * recycler with a new ServiceAdapter, a no-data view, or an error view through showError.
 * onSuccess first empties items, stops the shimmer and shows the recycler, then parses the
 * response and picks the final state. Failure responses that carry a message, blank bodies, zero
 * parsed items and exceptions each switch to emptyLayout. The error paths use the ic_warning
 * image, and the no-data paths use ic_no_data with the no_data string.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.adapter.ServiceAdapter;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;
import in.co.gurupay.R;

public class ListResponseCallback implements ResponseListener {

    public final ServiceListFragment fragment;

    public ListResponseCallback(ServiceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            // The list is emptied and the recycler shown before parsing. A failure response with a
            // null message therefore leaves an empty recycler on screen, not the previous items.
            fragment.items.clear();
            fragment.emptyLayout.setVisibility(View.GONE);
            fragment.recyclerView.setVisibility(View.VISIBLE);
            fragment.shimmerLayout.setVisibility(View.GONE);
            fragment.shimmerLayout.stopShimmer();
            Log.e("onSuccessResponse: ", response);

            // The body is trimmed before the empty check, so a blank one such as "   " gets the
            // same no-data view as a success response with zero items.
            if (response != null && !response.trim().isEmpty()) {
                if (ResponseParser.isSuccessResponse(response)) {
                    // This second clear makes items hold only the parsed actions.
                    fragment.items.clear();
                    fragment.items.addAll(ResponseParser.parseActions(response));

                    if (fragment.items.size() != 0) {
                        if (fragment.shimmerLayout.isShimmerStarted()) {
                            fragment.shimmerLayout.stopShimmer();
                            fragment.shimmerLayout.setVisibility(View.GONE);
                        }
                        fragment.emptyLayout.setVisibility(View.GONE);
                        fragment.recyclerView.setVisibility(View.VISIBLE);
                        // A new ServiceAdapter is built over the same items list on each non-empty
                        // load. It is also stored in fragment.adapter.
                        fragment.adapter = new ServiceAdapter(fragment.getActivity(), fragment.items);
                        fragment.recyclerView.setAdapter(fragment.adapter);

                    } else {
                        if (fragment.shimmerLayout.isShimmerStarted()) {
                            fragment.shimmerLayout.stopShimmer();
                            fragment.shimmerLayout.setVisibility(View.GONE);
                        }
                        fragment.recyclerView.setVisibility(View.GONE);
                        fragment.emptyLayout.setVisibility(View.VISIBLE);
                        // The no-data title is fixed, and the body comes from the no_data string
                        // resource.
                        fragment.showError(fragment.context.getResources().getDrawable(R.drawable.ic_no_data), "No data found", fragment.getResources().getString(R.string.no_data));

                    }


                } else {
                    // If getErrorMessage returns null, nothing below runs, and the reset state
                    // from the top of onSuccess stays.
                    String message = ResponseParser.getErrorMessage(response);
                    if (message != null) {
                        fragment.shimmerLayout.stopShimmer();
                        fragment.shimmerLayout.setVisibility(View.GONE);
                        fragment.recyclerView.setVisibility(View.GONE);
                        fragment.emptyLayout.setVisibility(View.VISIBLE);
                        fragment.showError(fragment.context.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", message);
                    }
                }
            } else {
                Log.e(ServiceListFragment.TAG, "onSuccess: null response");
                if (fragment.shimmerLayout.isShimmerStarted()) {
                    fragment.shimmerLayout.stopShimmer();
                    fragment.shimmerLayout.setVisibility(View.GONE);
                }
                fragment.recyclerView.setVisibility(View.GONE);
                fragment.emptyLayout.setVisibility(View.VISIBLE);
                fragment.showError(fragment.context.getResources().getDrawable(R.drawable.ic_no_data), "No data found", fragment.getResources().getString(R.string.no_data));

            }

        } catch (Exception e) {
            // Any exception thrown in the try block, for example while parsing, ends here and
            // shows the generic something_wrong text.
            e.printStackTrace();
            if (fragment.shimmerLayout.isShimmerStarted()) {
                fragment.shimmerLayout.stopShimmer();
                fragment.shimmerLayout.setVisibility(View.GONE);
            }
            fragment.recyclerView.setVisibility(View.GONE);

            fragment.emptyLayout.setVisibility(View.VISIBLE);
            fragment.showError(fragment.context.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", fragment.getResources().getString(R.string.something_wrong));

        }
    }

    @Override
    public void onError(String errorMessage) {
        UiHelper.logErrorTwo("onErrorResponse: ", errorMessage, ServiceListFragment.TAG);
        // A null errorMessage is only logged, and the shimmer, recycler and empty views are left
        // as they were.
        if (errorMessage != null) {
            if (fragment.shimmerLayout.isShimmerStarted()) {
                fragment.shimmerLayout.stopShimmer();
                fragment.shimmerLayout.setVisibility(View.GONE);
            }
            fragment.recyclerView.setVisibility(View.GONE);
            fragment.emptyLayout.setVisibility(View.VISIBLE);
            fragment.showError(fragment.context.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", errorMessage);
        }
    }
}
