/*
 * Turns the reply to SearchResultsFragment's search request into visible state by swapping between
 * the shimmer placeholder, the results list and the error panel. A success response that contains
 * bank accounts refills the fragment's shared items list and installs a new ResultsAdapter on the
 * recycler view. An empty account list, a null or blank response, a failed response, a thrown
 * exception and a transport error each hide the list and show the error panel through showError.
 * Each of these cases uses its own image, title and text.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.adapter.ResultsAdapter;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

public class SearchResponseListener implements ResponseListener {
        public final SearchResultsFragment owner;

        public SearchResponseListener(SearchResultsFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onSuccess(String response) {
            try {
                // Clearing items first means the error branches leave it empty rather than holding
                // the previous results.
                owner.items.clear();

                // Hide error first
                owner.errorLayout.setVisibility(View.GONE);
                owner.recyclerView.setVisibility(View.VISIBLE);
                // The shimmer is stopped here in every case, so the later isShimmerStarted checks
                // find it stopped and skip; the visibility is already GONE from this line.
                owner.shimmerLayout.setVisibility(View.GONE);
                owner.shimmerLayout.stopShimmer();

                Log.e("onSuccessResponse: ", response);

                // A null, empty or whitespace-only response skips parsing and falls to the final
                // else, which shows the no-data panel.
                if (null != response && !response.trim().isEmpty()) {

                    // Check if the response succeeded
                    boolean success = ResponseParser.isSuccessResponse(response);

                    // On success, the parsed bank accounts replace items. A non-empty list gets a
                    // new ResultsAdapter each time rather than a notification to the old one.
                    if (success) {
                        // Clear items
                        owner.items.clear();

                        // Get items
                        owner.items.addAll(ResponseParser.parseBankAccounts(response));

                        // Check if empty list
                        if (owner.items.size() != 0) {

                            // Stop shimmer animation
                            if (owner.shimmerLayout.isShimmerStarted()) {
                                owner.shimmerLayout.stopShimmer();
                                owner.shimmerLayout.setVisibility(View.GONE);
                            }

                            owner.errorLayout.setVisibility(View.GONE);
                            owner.recyclerView.setVisibility(View.VISIBLE);

                            // Register adapter and views
                            owner.adapter = new ResultsAdapter(owner.items, owner.getActivity());
                            owner.recyclerView.setAdapter(owner.adapter);

                        } else {
                            // A successful response with zero accounts is shown like an empty
                            // response, with the no-data image and the no_data string.
                            if (owner.shimmerLayout.isShimmerStarted()) {
                                owner.shimmerLayout.stopShimmer();
                                owner.shimmerLayout.setVisibility(View.GONE);
                            }

                            owner.recyclerView.setVisibility(View.GONE);
                            owner.errorLayout.setVisibility(View.VISIBLE);
                            owner.showError(owner.context.getResources().getDrawable(R.drawable.ic_no_data), "No data found", owner.getResources().getString(R.string.no_data));
                        }

                    } else {
                        // A failed response shows the server's error message under the "Error
                        // Occurred" title with the warning image.
                        String errorMessage = ResponseParser.getErrorMessage(response);

                        // Stop shimmer animation
                        owner.shimmerLayout.stopShimmer();
                        owner.shimmerLayout.setVisibility(View.GONE);
                        owner.recyclerView.setVisibility(View.GONE);
                        owner.errorLayout.setVisibility(View.VISIBLE);
                        owner.showError(owner.context.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", errorMessage);
                    }

                } else {
                    Log.e(SearchResultsFragment.TAG, "onSuccess: null response");

                    if (owner.shimmerLayout.isShimmerStarted()) {
                        owner.shimmerLayout.stopShimmer();
                        owner.shimmerLayout.setVisibility(View.GONE);
                    }

                    owner.recyclerView.setVisibility(View.GONE);
                    owner.errorLayout.setVisibility(View.VISIBLE);
                    owner.showError(owner.context.getResources().getDrawable(R.drawable.ic_no_data), "No data found", owner.getResources().getString(R.string.no_data));
                }

            } catch (Exception e) {
                // Any exception, for example from parsing, shows the generic something_wrong text
                // rather than the exception's own message.
                e.printStackTrace();

                if (owner.shimmerLayout.isShimmerStarted()) {
                    owner.shimmerLayout.stopShimmer();
                    owner.shimmerLayout.setVisibility(View.GONE);
                }

                owner.recyclerView.setVisibility(View.GONE);
                owner.errorLayout.setVisibility(View.VISIBLE);
                owner.showError(owner.context.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", owner.getResources().getString(R.string.something_wrong));
            }

        }

        @Override
        public void onError(String error) {
            // A transport error shows the error string itself as the panel subtitle.
            UiHelper.logErrorTwo("onErrorResponse: ", error, SearchResultsFragment.TAG);

            if (owner.shimmerLayout.isShimmerStarted()) {
                owner.shimmerLayout.stopShimmer();
                owner.shimmerLayout.setVisibility(View.GONE);
            }

            owner.recyclerView.setVisibility(View.GONE);
            owner.errorLayout.setVisibility(View.VISIBLE);
            owner.showError(owner.context.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", error);
        }
    }
