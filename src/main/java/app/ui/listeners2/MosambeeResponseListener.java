/*
 * Handles the reply to a card-transaction request for the complaints fragment, refilling its two
 * transaction lists and its adapter and moving the screen between the shimmer, the list and an
 * error panel. Both lists are emptied and the adapter is notified before anything else, so only a
 * non-empty success leaves rows. Views switch only while isShimmerStarted() is true, and each
 * branch of both callbacks stops the refresh spinner if it is spinning. Failure replies and errors
 * without a message fall back to the generic "something wrong" string.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

public class MosambeeResponseListener implements ResponseListener {
    /**
     * The fragment whose lists, adapter, layouts and showError() are driven here; its context and
     * tag are static fields of ComplaintsFragment.
     */
    public final ComplaintsFragment screen;

    public MosambeeResponseListener(ComplaintsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(String response) {
        // The reset happens before the try, so a reply that throws still leaves both lists empty.
        screen.transactionsCopy.clear();
        screen.transactions.clear();
        screen.adapter.notifyDataSetChanged();

        try {
            // This is checked first: null or "" shows the no-data panel with fixed texts, while a
            // reply made of spaces goes on to parsing.
            if (response == null || response.equalsIgnoreCase("")) {
                Log.e(ComplaintsFragment.tag, "onSuccess: null response");
                if (screen.shimmerLayout.isShimmerStarted()) {
                    screen.shimmerLayout.stopShimmer();
                    screen.shimmerLayout.setVisibility(View.GONE);
                    screen.recyclerView.setVisibility(View.GONE);
                    screen.errorLayout.setVisibility(View.VISIBLE);
                    screen.showError(ComplaintsFragment.context.getResources().getDrawable(R.drawable.ic_no_data),
                            "No data found",
                            "Ohh... No Data Found.");
                }

                if (screen.refreshLayout.isRefreshing()) {
                    screen.refreshLayout.setRefreshing(false);
                }
            } else {
                Log.e("onSuccessResponse: ", response);
                if (ResponseParser.isSuccessResponse(response)) {
                    // The reply is parsed together with a fixed provider name, and the result
                    // replaces the copy's reference; transactions, emptied above, is then refilled
                    // from it.
                    screen.transactionsCopy = ResponseParser.parseCardTransactionsByProvider(response, "Mosambee");
                    if (screen.transactionsCopy.size() > 0) {
                        screen.transactions.addAll(screen.transactionsCopy);
                        screen.adapter.notifyDataSetChanged();

                        // Views are switched only when screen.shimmerLayout.isShimmerStarted() returns true;
                        // otherwise the current visibility stays.
                        if (screen.shimmerLayout.isShimmerStarted()) {
                            screen.shimmerLayout.stopShimmer();
                            screen.shimmerLayout.setVisibility(View.GONE);
                            screen.errorLayout.setVisibility(View.GONE);
                            screen.recyclerView.setVisibility(View.VISIBLE);
                        }

                        // Refreshing is stopped only when screen.refreshLayout.isRefreshing() is true.
                        if (screen.refreshLayout.isRefreshing()) {
                            screen.refreshLayout.setRefreshing(false);
                        }
                    } else {
                        // A success reply with zero transactions shows the no-data panel with the
                        // string resource text.
                        if (screen.shimmerLayout.isShimmerStarted()) {
                            screen.shimmerLayout.stopShimmer();
                            screen.shimmerLayout.setVisibility(View.GONE);
                            screen.recyclerView.setVisibility(View.GONE);
                            screen.errorLayout.setVisibility(View.VISIBLE);
                            screen.showError(ComplaintsFragment.context.getResources().getDrawable(R.drawable.ic_no_data),
                                    "No Data Found",
                                    ComplaintsFragment.context.getResources().getString(R.string.no_data));
                        }

                        if (screen.refreshLayout.isRefreshing()) {
                            screen.refreshLayout.setRefreshing(false);
                        }
                    }
                } else {
                    String message = ResponseParser.getErrorMessage(response);
                    // A failure response with a null message shows the generic "something wrong"
                    // message.
                    if (message == null) {
                        message = ComplaintsFragment.context.getResources().getString(R.string.something_wrong);
                    }
                    // Because of the fallback above, a failure reply always reaches this error and
                    // spinner handling.
                    if (message != null) {
                        Log.e(ComplaintsFragment.tag, "onSuccess: " + message);

                        if (screen.shimmerLayout.isShimmerStarted()) {
                            screen.shimmerLayout.stopShimmer();
                            screen.shimmerLayout.setVisibility(View.GONE);
                            screen.recyclerView.setVisibility(View.GONE);
                            screen.errorLayout.setVisibility(View.VISIBLE);
                            screen.showError(ComplaintsFragment.context.getResources().getDrawable(R.drawable.ic_warning),
                                    "Error Occurred", message);
                        }

                        if (screen.refreshLayout.isRefreshing()) {
                            screen.refreshLayout.setRefreshing(false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from parsing or from the view updates shows the generic warning text
            // from the fragment's own resources.
            e.printStackTrace();
            if (screen.shimmerLayout.isShimmerStarted()) {
                screen.shimmerLayout.stopShimmer();
                screen.shimmerLayout.setVisibility(View.GONE);
                screen.recyclerView.setVisibility(View.GONE);
                screen.errorLayout.setVisibility(View.VISIBLE);
                screen.showError(ComplaintsFragment.context.getResources().getDrawable(R.drawable.ic_warning),
                        "Error Occurred",
                        screen.getResources().getString(R.string.something_wrong));
            }

            if (screen.refreshLayout.isRefreshing()) {
                screen.refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Failure callback: logs the error, substitutes the generic text for a null error, then shows
     * it as the warning.
     */
    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, ComplaintsFragment.tag);

        // A null error shows the generic "something wrong" message.
        if (error == null) {
            error = ComplaintsFragment.context.getResources().getString(R.string.something_wrong);
        }
        if (error != null) {
            if (screen.shimmerLayout.isShimmerStarted()) {
                screen.shimmerLayout.stopShimmer();
                screen.shimmerLayout.setVisibility(View.GONE);
                screen.recyclerView.setVisibility(View.GONE);
                screen.errorLayout.setVisibility(View.VISIBLE);
                screen.showError(ComplaintsFragment.context.getResources().getDrawable(R.drawable.ic_warning),
                        "Error Occurred", error);
            }

            if (screen.refreshLayout.isRefreshing()) {
                screen.refreshLayout.setRefreshing(false);
            }
        }
    }
}
