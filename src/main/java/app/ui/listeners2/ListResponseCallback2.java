/*
 * Fills ListFragment's list from a banner list reply, and each outcome ends the same way. The
 * shimmer is stopped and hidden if still running, either the list or the empty layout is shown,
 * and the pull-to-refresh spinner is stopped. A success reply with banners gets a new adapter over
 * them. An empty banner list, a failure status, a null or empty reply, a thrown exception and a
 * transport error each show the empty layout with an icon, a title and a message.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import in.co.gurupay.R;

import app.adapter.ListAdapter;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

public class ListResponseCallback2 implements ResponseListener {

    public final ListFragment owner;

    public ListResponseCallback2(ListFragment listFragment) {
        this.owner = listFragment;
    }

    @Override
    public void onSuccess(String response) {
        // Both lists are cleared before anything is parsed, so every outcome except a success with
        // banners leaves them empty.
        owner.banners.clear();
        owner.items.clear();
        try {
            // equalsIgnoreCase with an empty string matches only the empty string; whitespace-only
            // replies still go to the parser.
            if (response != null && !response.equalsIgnoreCase("")) {
                Log.e("onSuccessResponse: ", response);

                if (ResponseParser.isSuccessResponse(response)) {
                    // This replaces the banners list object with the parsed one instead of filling
                    // the cleared list; items is the list the adapter receives.
                    owner.banners = ResponseParser.getBanners(response);
                    if (owner.banners.size() > 0) {
                        owner.items.addAll(owner.banners);
                        // A new adapter is built on each successful reply and replaces the
                        // previous one on the view.
                        owner.adapter = new ListAdapter(owner.items, owner.getContext());
                        owner.recyclerView.setAdapter(owner.adapter);
                        owner.adapter.notifyDataSetChanged();

                        // Stopping only when it has started leaves an already stopped shimmer
                        // alone, including its visibility.
                        if (owner.shimmerLayout.isShimmerStarted()) {
                            owner.shimmerLayout.stopShimmer();
                            owner.shimmerLayout.setVisibility(View.GONE);
                        }
                        owner.emptyLayout.setVisibility(View.GONE);
                        owner.recyclerView.setVisibility(View.VISIBLE);
                        // Ends the pull-to-refresh spinner if it is showing.
                        if (owner.swipeRefresh.isRefreshing()) {
                            owner.swipeRefresh.setRefreshing(false);
                        }

                    } else {
                        if (owner.shimmerLayout.isShimmerStarted()) {
                            owner.shimmerLayout.stopShimmer();
                            owner.shimmerLayout.setVisibility(View.GONE);
                        }
                        owner.recyclerView.setVisibility(View.GONE);
                        owner.emptyLayout.setVisibility(View.VISIBLE);
                        // A success reply with zero banners counts as no data, not as an error.
                        owner.showMessage(owner.getActivity().getResources().getDrawable(R.drawable.ic_no_data), "No Data Found", owner.getActivity().getResources().getString(R.string.no_data));
                        if (owner.swipeRefresh.isRefreshing()) {
                            owner.swipeRefresh.setRefreshing(false);
                        }
                    }

                } else {
                    // A failure status shows the parsed error message in the empty layout.
                    String message = ResponseParser.getErrorMessage(response);
                    if (message != null) {
                        Log.e(ListFragment.TAG, "onSuccess: " + message);
                        owner.emptyLayout.setVisibility(View.VISIBLE);
                        owner.showMessage(owner.getActivity().getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", message);
                    }
                    if (owner.shimmerLayout.isShimmerStarted()) {
                        owner.shimmerLayout.stopShimmer();
                        owner.shimmerLayout.setVisibility(View.GONE);
                    }
                    owner.recyclerView.setVisibility(View.GONE);
                    owner.emptyLayout.setVisibility(View.VISIBLE);
                    owner.showMessage(owner.getActivity().getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", message);
                    if (owner.swipeRefresh.isRefreshing()) {
                        owner.swipeRefresh.setRefreshing(false);
                    }

                }

            } else {
                // A null or empty reply is treated as no data, with its own title and text.
                Log.e(ListFragment.TAG, "onSuccess: null response");
                if (owner.shimmerLayout.isShimmerStarted()) {
                    owner.shimmerLayout.stopShimmer();
                    owner.shimmerLayout.setVisibility(View.GONE);
                }
                owner.recyclerView.setVisibility(View.GONE);
                owner.emptyLayout.setVisibility(View.VISIBLE);
                owner.showMessage(owner.getActivity().getResources().getDrawable(R.drawable.ic_no_data), "No data found", "Ohh... No Data Found.");
                if (owner.swipeRefresh.isRefreshing()) {
                    owner.swipeRefresh.setRefreshing(false);
                }
            }
        } catch (Exception e) {
            // Any exception after the lists were cleared, including one from parsing, ends in the
            // generic error state using the something_wrong string.
            e.printStackTrace();
            if (owner.shimmerLayout.isShimmerStarted()) {
                owner.shimmerLayout.stopShimmer();
                owner.shimmerLayout.setVisibility(View.GONE);
            }
            owner.recyclerView.setVisibility(View.GONE);
            owner.emptyLayout.setVisibility(View.VISIBLE);
            owner.showMessage(owner.getActivity().getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", owner.getResources().getString(R.string.something_wrong));
            if (owner.swipeRefresh.isRefreshing()) {
                owner.swipeRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onError(String response) {
        // A transport error shows the error text itself as the message.
        UiHelper.logErrorTwo("onErrorResponse: ", response, ListFragment.TAG);
        if (owner.shimmerLayout.isShimmerStarted()) {
            owner.shimmerLayout.stopShimmer();
            owner.shimmerLayout.setVisibility(View.GONE);
        }
        owner.recyclerView.setVisibility(View.GONE);
        owner.emptyLayout.setVisibility(View.VISIBLE);
        owner.showMessage(owner.getActivity().getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", response);
        if (owner.swipeRefresh.isRefreshing()) {
            owner.swipeRefresh.setRefreshing(false);
        }
    }
}
