/*
 * Turns the transaction list reply into one of five screen states for TransactionListFragment: the
 * filled list, an empty-result panel, a server error panel, a no-data panel for an empty reply, or
 * a generic error panel when handling throws. transactions holds the parsed records, and
 * displayedTransactions is the copy that the adapter is notified about. A rejected reply without
 * an error message, or a transport error with a null body, leaves the views untouched.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

/**
 * Fills TransactionListFragment from the list response. Each handled branch stops the shimmer
 * (guarded by shimmerLayout.isShimmerStarted()), shows either recyclerView or errorLayout, and ends the
 * pull-to-refresh (guarded by swipeRefresh.isRefreshing()).
 */
public class TransactionListCallback implements ResponseListener {
    public final TransactionListFragment fragment;

    public TransactionListCallback(TransactionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        // Both lists are cleared before any parsing, so every outcome other than a non-empty
        // success leaves them empty. The adapter is notified only in that success branch.
        fragment.transactions.clear();
        fragment.displayedTransactions.clear();

        try {
            // Only null and the exact empty string take the no-data branch; a blank reply such as
            // a single space goes on to isSuccessResponse.
            if (response != null && !response.equalsIgnoreCase("")) {
                Log.e("onSuccessResponse: ", response);
                if (ResponseParser.isSuccessResponse(response)) {
                    // The field is reassigned to the parser's list rather than filled, so anything
                    // holding the list cleared above keeps that emptied object.
                    fragment.transactions = ResponseParser.getTransactionRecords(response);

                    // For example, 3 parsed records are copied so that displayedTransactions ends
                    // with 3 entries before the adapter is notified.
                    if (fragment.transactions.size() > 0) {
                        fragment.displayedTransactions.addAll(fragment.transactions);
                        fragment.adapter.notifyDataSetChanged();

                        if (fragment.shimmerLayout.isShimmerStarted()) {
                            fragment.shimmerLayout.stopShimmer();
                            fragment.shimmerLayout.setVisibility(View.GONE);
                        }

                        fragment.errorLayout.setVisibility(View.GONE);
                        fragment.recyclerView.setVisibility(View.VISIBLE);

                        if (fragment.swipeRefresh.isRefreshing()) {
                            fragment.swipeRefresh.setRefreshing(false);
                        }
                    } else {
                        // A success with zero records is shown as no data rather than as an error.
                        if (fragment.shimmerLayout.isShimmerStarted()) {
                            fragment.shimmerLayout.stopShimmer();
                            fragment.shimmerLayout.setVisibility(View.GONE);
                        }

                        fragment.recyclerView.setVisibility(View.GONE);
                        fragment.errorLayout.setVisibility(View.VISIBLE);
                        fragment.showError(
                                fragment.getResources().getDrawable(R.drawable.ic_no_data), 
                                "No Data Found", 
                                fragment.getResources().getString(R.string.no_data)
                        );

                        if (fragment.swipeRefresh.isRefreshing()) {
                            fragment.swipeRefresh.setRefreshing(false);
                        }
                    }
                } else {
                    String errorMessage = ResponseParser.getErrorMessage(response);
                    // If the rejected reply carries no message, this whole block is skipped: the
                    // shimmer keeps running and pull-to-refresh keeps spinning.
                    if (errorMessage != null) {
                        Log.e(TransactionListFragment.TAG, "onSuccess: " + errorMessage);
                        
                        if (fragment.shimmerLayout.isShimmerStarted()) {
                            fragment.shimmerLayout.stopShimmer();
                            fragment.shimmerLayout.setVisibility(View.GONE);
                        }

                        fragment.recyclerView.setVisibility(View.GONE);
                        fragment.errorLayout.setVisibility(View.VISIBLE);
                        fragment.showError(
                                fragment.getResources().getDrawable(R.drawable.ic_warning), 
                                "Error Occurred", 
                                errorMessage
                        );

                        if (fragment.swipeRefresh.isRefreshing()) {
                            fragment.swipeRefresh.setRefreshing(false);
                        }
                    }
                }
            } else {
                // Reached for a null or empty reply. The subtitle here is a literal string rather
                // than the no_data resource used for an empty record list.
                Log.e(TransactionListFragment.TAG, "onSuccess: null response");
                
                if (fragment.shimmerLayout.isShimmerStarted()) {
                    fragment.shimmerLayout.stopShimmer();
                    fragment.shimmerLayout.setVisibility(View.GONE);
                }

                fragment.recyclerView.setVisibility(View.GONE);
                fragment.errorLayout.setVisibility(View.VISIBLE);
                fragment.showError(
                        fragment.getResources().getDrawable(R.drawable.ic_no_data), 
                        "No data found", 
                        "Ohh... No Data Found."
                );

                if (fragment.swipeRefresh.isRefreshing()) {
                    fragment.swipeRefresh.setRefreshing(false);
                }
            }
        } catch (Exception e) {
            // Any throw from parsing or from the view updates above lands here and shows the
            // generic something_wrong text.
            e.printStackTrace();
            
            if (fragment.shimmerLayout.isShimmerStarted()) {
                fragment.shimmerLayout.stopShimmer();
                fragment.shimmerLayout.setVisibility(View.GONE);
            }

            fragment.recyclerView.setVisibility(View.GONE);
            fragment.errorLayout.setVisibility(View.VISIBLE);
            fragment.showError(
                    fragment.getResources().getDrawable(R.drawable.ic_warning), 
                    "Error Occurred", 
                    fragment.getResources().getString(R.string.something_wrong)
            );

            if (fragment.swipeRefresh.isRefreshing()) {
                fragment.swipeRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onError(String errorBody) {
        // The body is logged even when null; the views change only when a body is present.
        UiHelper.logErrorTwo("onErrorResponse: ", errorBody, TransactionListFragment.TAG);
        
        // Unlike onSuccess, this path does not clear transactions or displayedTransactions, so the
        // earlier rows stay in the lists behind the hidden recycler.
        if (errorBody != null) {
            if (fragment.shimmerLayout.isShimmerStarted()) {
                fragment.shimmerLayout.stopShimmer();
                fragment.shimmerLayout.setVisibility(View.GONE);
            }

            fragment.recyclerView.setVisibility(View.GONE);
            fragment.errorLayout.setVisibility(View.VISIBLE);
            fragment.showError(
                    fragment.getResources().getDrawable(R.drawable.ic_warning), 
                    "Error Occurred", 
                    errorBody
            );

            if (fragment.swipeRefresh.isRefreshing()) {
                fragment.swipeRefresh.setRefreshing(false);
            }
        }
    }
}
