/*
 * Handles the server reply for the deposit transaction list of WalletDepositTransactionFragment.
 * Each reply first empties the owner's full and filtered lists. It then parses the deposits,
 * copies either every row or only the matching rows into the filtered list, and refreshes the
 * adapter. Every outcome stops a running shimmer and ends a pull-to-refresh. It then shows either
 * the recycler view or the error layout, with an icon, title and message chosen for the case: rows
 * found, no rows, server-reported failure, empty reply, thrown exception or transport error.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import in.co.gurupay.R;

import app.model.Beneficiary;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

public class BeneficiaryListResponseListener implements ResponseListener {
    /**
     * Fragment whose transaction lists, adapter, and loading, list and error views each callback
     * changes.
     */
    public final WalletDepositTransactionFragment owner;
    /**
     * Substring the pay mode name must contain for a row to be kept. A null filter throws at the
     * equalsIgnoreCase check, and the catch then shows the generic error view.
     */
    public final String filter;

    public BeneficiaryListResponseListener(WalletDepositTransactionFragment owner, String filter) {
        this.owner = owner;
        this.filter = filter;
    }

    @Override
    public void onSuccess(String response) {
        // transactions is cleared here and later reassigned to whatever parseDeposits returns,
        // while filteredTransactions stays the same list object and is refilled in place.
        owner.transactions.clear();
        owner.filteredTransactions.clear();
        try {
            // Null and the empty string, in any case, skip the parser and go to the "No data
            // found" branch at the end.
            if (response != null && !response.equalsIgnoreCase("")) {
                Log.e("onSuccessResponse: ", response);
                // isSuccessResponse picks between the list path and the server-error path, which
                // shows ResponseParser's own message.
                if (ResponseParser.isSuccessResponse(response)) {
                    owner.transactions = ResponseParser.parseDeposits(response);
                    // A parsed list with zero rows skips filtering and shows the no-data view.
                    if (owner.transactions.size() > 0) {
                        // An empty filter, ignoring case, keeps every row. Otherwise the match is
                        // a case-sensitive substring test on the pay mode name.
                        if (filter.equalsIgnoreCase("")) {
                            owner.filteredTransactions.addAll(owner.transactions);
                            owner.adapter.notifyDataSetChanged();
                        } else {
                            for (int i = 0; i < owner.transactions.size(); i++) {
                                // Example: filter "IMPS" keeps a row with payModeName "IMPS
                                // Transfer" and drops one with "Imps".
                                if (owner.transactions.get(i).payModeName.contains(filter)) {
                                    // Each kept row is copied into a new Beneficiary with the same
                                    // nine fields, so reassigning a field on a filtered row leaves
                                    // the entry in transactions untouched.
                                    owner.filteredTransactions.add(new Beneficiary(owner.transactions.get(i).name,
                                            owner.transactions.get(i).amount,
                                            owner.transactions.get(i).mode,
                                            owner.transactions.get(i).tranDate,
                                            owner.transactions.get(i).transactionId,
                                            owner.transactions.get(i).statusName,
                                            owner.transactions.get(i).remarks,
                                            owner.transactions.get(i).payModeName,
                                            owner.transactions.get(i).serviceCharge));

                                    // The adapter is notified after each added row, so a reply
                                    // with several matches notifies it several times.
                                    owner.adapter.notifyDataSetChanged();
                                }
                            }
                        }

                        // Surviving rows show the list and hide the error layout. When the filter
                        // removes every row, the same no-data view as for an empty reply is shown.
                        if (owner.filteredTransactions.size() > 0) {
                            // The shimmer is stopped and hidden only if it is running, so a reply
                            // to a swipe refresh, when no shimmer was started, leaves its
                            // visibility unchanged.
                            if (owner.shimmerLayout.isShimmerStarted()) {
                                owner.shimmerLayout.stopShimmer();
                                owner.shimmerLayout.setVisibility(View.GONE);
                            }

                            if (owner.swipeRefresh.isRefreshing()) {
                                owner.swipeRefresh.setRefreshing(false);
                            }

                            owner.errorLayout.setVisibility(View.GONE);
                            owner.recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            if (owner.shimmerLayout.isShimmerStarted()) {
                                owner.shimmerLayout.stopShimmer();
                                owner.shimmerLayout.setVisibility(View.GONE);
                            }

                            if (owner.swipeRefresh.isRefreshing()) {
                                owner.swipeRefresh.setRefreshing(false);
                            }

                            owner.recyclerView.setVisibility(View.GONE);
                            owner.errorLayout.setVisibility(View.VISIBLE);
                            // Uses the "No Data Found" title with the no_data string resource,
                            // whereas the empty-reply branch below uses hard-coded text.
                            owner.showError(owner.context.getResources().getDrawable(R.drawable.ic_no_data), "No Data Found", owner.context.getResources().getString(R.string.no_data));
                        }
                    } else {
                        if (owner.shimmerLayout.isShimmerStarted()) {
                            owner.shimmerLayout.stopShimmer();
                            owner.shimmerLayout.setVisibility(View.GONE);
                        }

                        if (owner.swipeRefresh.isRefreshing()) {
                            owner.swipeRefresh.setRefreshing(false);
                        }

                        owner.recyclerView.setVisibility(View.GONE);
                        owner.errorLayout.setVisibility(View.VISIBLE);
                        owner.showError(owner.context.getResources().getDrawable(R.drawable.ic_no_data), "No Data Found", owner.context.getResources().getString(R.string.no_data));
                    }
                } else {
                    // The server's own message is shown to the user under "Error Occurred" with
                    // the warning icon.
                    String errorMsg = ResponseParser.getErrorMessage(response);
                    Log.e(WalletDepositTransactionFragment.TAG, "onSuccess: " + errorMsg);
                    if (owner.shimmerLayout.isShimmerStarted()) {
                        owner.shimmerLayout.stopShimmer();
                        owner.shimmerLayout.setVisibility(View.GONE);
                    }

                    if (owner.swipeRefresh.isRefreshing()) {
                        owner.swipeRefresh.setRefreshing(false);
                    }

                    owner.recyclerView.setVisibility(View.GONE);
                    owner.errorLayout.setVisibility(View.VISIBLE);
                    owner.showError(owner.context.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", errorMsg);
                }
            } else {
                Log.e(WalletDepositTransactionFragment.TAG, "onSuccess: null response");
                if (owner.shimmerLayout.isShimmerStarted()) {
                    owner.shimmerLayout.stopShimmer();
                    owner.shimmerLayout.setVisibility(View.GONE);
                }

                if (owner.swipeRefresh.isRefreshing()) {
                    owner.swipeRefresh.setRefreshing(false);
                }

                owner.recyclerView.setVisibility(View.GONE);
                owner.errorLayout.setVisibility(View.VISIBLE);
                owner.showError(owner.context.getResources().getDrawable(R.drawable.ic_no_data), "No data found", "Ohh... No Data Found.");
            }
        } catch (Exception exception) {
            // Any exception from parsing, filtering or view updates lands here and shows the
            // generic something_wrong message with the warning icon.
            exception.printStackTrace();
            if (owner.shimmerLayout.isShimmerStarted()) {
                owner.shimmerLayout.stopShimmer();
                owner.shimmerLayout.setVisibility(View.GONE);
            }

            if (owner.swipeRefresh.isRefreshing()) {
                owner.swipeRefresh.setRefreshing(false);
            }

            owner.recyclerView.setVisibility(View.GONE);
            owner.errorLayout.setVisibility(View.VISIBLE);
            owner.showError(owner.context.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", owner.getResources().getString(R.string.something_wrong));
        }
    }

    @Override
    public void onError(String error) {
        // Transport failures show the raw error text under "Error Occurred", after the same
        // shimmer and refresh cleanup as the success path.
        UiHelper.logErrorTwo("onErrorResponse: ", error, WalletDepositTransactionFragment.TAG);
        if (owner.shimmerLayout.isShimmerStarted()) {
            owner.shimmerLayout.stopShimmer();
            owner.shimmerLayout.setVisibility(View.GONE);
        }

        if (owner.swipeRefresh.isRefreshing()) {
            owner.swipeRefresh.setRefreshing(false);
        }

        owner.recyclerView.setVisibility(View.GONE);
        owner.errorLayout.setVisibility(View.VISIBLE);
        owner.showError(owner.context.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", error);
    }
}
