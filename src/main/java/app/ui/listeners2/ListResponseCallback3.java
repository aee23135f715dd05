/*
 * Turns the withdrawal history response into the rows the owner's list shows. onSuccess empties
 * both lists and checks the response. It then parses the response into parsedItems, copies into
 * beneficiaries either every parsed item or only those whose pay mode name contains category, and
 * refreshes the adapter. Every branch, including the catch and onError, ends the same way: a
 * running shimmer is stopped and hidden, an active swipe refresh is ended, and either the list or
 * the error layout is made visible, with an icon, title and message passed to showError.
 */
package app.ui.listeners2;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.util.Log;

import app.model.Beneficiary;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

public class ListResponseCallback3 implements ResponseListener {

    public final WithdrawHistoryFragment owner;
    /**
     * Filter matched against each item's payModeName; an empty string keeps every item.
     */
    public final String category;

    public ListResponseCallback3(WithdrawHistoryFragment owner, String category) {
        this.owner = owner;
        this.category = category;
    }

    @Override
    public void onSuccess(String response) {
        // Both lists are emptied first, so every exit path, the error ones included, leaves
        // beneficiaries without entries from an earlier load.
        owner.parsedItems.clear();
        owner.beneficiaries.clear();
        try {
            // A null response and an empty one both end in the same "No data found" state in the
            // two outer else branches.
            if (null != response) {
                if (!response.equalsIgnoreCase("")) {
                    Log.e("onSuccessResponse: ", response);
                    // isSuccessResponse decides between parsing the list and showing the error
                    // message taken from the same body.
                    if (ResponseParser.isSuccessResponse(response)) {
                        // parsedItems is replaced by the parser's result here, so the clear above
                        // only emptied the previous list object.
                        owner.parsedItems = ResponseParser.parseWithdrawals2(response);
                        if (owner.parsedItems.size() > 0) {
                            // A null category throws on this call and ends in the catch block's
                            // error state.
                            if (category.equalsIgnoreCase("")) {
                                owner.beneficiaries.addAll(owner.parsedItems);
                                owner.adapter.notifyDataSetChanged();
                            } else {
                                // Matching is by substring. With pay mode names "IMPS", "NEFT" and
                                // "IMPS", category "IMPS" copies two items, and category "RTGS"
                                // copies none, which leads to the no-data branch below.
                                for (int i = 0; i < owner.parsedItems.size(); i++) {
                                    if (owner.parsedItems.get(i).payModeName.contains(category)) {
                                        // Each match is copied field by field into a new
                                        // Beneficiary, and the adapter is notified after every
                                        // match.
                                        owner.beneficiaries.add(new Beneficiary(owner.parsedItems.get(i).name, owner.parsedItems.get(i).amount, owner.parsedItems.get(i).mode, owner.parsedItems.get(i).tranDate, owner.parsedItems.get(i).transactionId, owner.parsedItems.get(i).statusName, owner.parsedItems.get(i).remarks, owner.parsedItems.get(i).payModeName, owner.parsedItems.get(i).serviceCharge));
                                        owner.adapter.notifyDataSetChanged();
                                    }
                                }
                            }

                            // Success depends on the count after filtering, so parsed items that
                            // all miss the category still end in the no-data message.
                            if (owner.beneficiaries.size() > 0) {
                                // The shimmer is stopped only if it was started, and the refresh
                                // is ended only if active, so these steps do nothing to an
                                // indicator that is not running.
                                if (owner.loadingView.isShimmerStarted()) {
                                    owner.loadingView.stopShimmer();
                                    owner.loadingView.setVisibility(GONE);
                                }

                                if (owner.swipeRefresh.isRefreshing()) {
                                    owner.swipeRefresh.setRefreshing(false);
                                }

                                owner.errorLayout.setVisibility(GONE);
                                owner.recyclerView.setVisibility(VISIBLE);
                            } else {
                                if (owner.loadingView.isShimmerStarted()) {
                                    owner.loadingView.stopShimmer();
                                    owner.loadingView.setVisibility(GONE);
                                }

                                if (owner.swipeRefresh.isRefreshing()) {
                                    owner.swipeRefresh.setRefreshing(false);
                                }
                                owner.recyclerView.setVisibility(GONE);
                                owner.errorLayout.setVisibility(VISIBLE);
                                // The title is literal, while the body comes from the no_data
                                // string resource; context is a static field of
                                // WithdrawHistoryFragment.
                                owner.showError(WithdrawHistoryFragment.context.getResources().getDrawable(R.drawable.ic_no_data), "No Data Found", WithdrawHistoryFragment.context.getResources().getString(R.string.no_data));
                            }
                        } else {
                            // An empty parse result gets the same no-data screen as a filtered
                            // list with no matches.
                            if (owner.loadingView.isShimmerStarted()) {
                                owner.loadingView.stopShimmer();
                                owner.loadingView.setVisibility(GONE);
                            }

                            if (owner.swipeRefresh.isRefreshing()) {
                                owner.swipeRefresh.setRefreshing(false);
                            }
                            owner.recyclerView.setVisibility(GONE);
                            owner.errorLayout.setVisibility(VISIBLE);
                            owner.showError(WithdrawHistoryFragment.context.getResources().getDrawable(R.drawable.ic_no_data), "No Data Found", WithdrawHistoryFragment.context.getResources().getString(R.string.no_data));
                        }
                    } else {
                        // The error text is pulled from the response body and shown under a
                        // warning icon.
                        String error = ResponseParser.getErrorMessage(response);
                        Log.e(WithdrawHistoryFragment.TAG, "onSuccess: " + error);
                        if (owner.loadingView.isShimmerStarted()) {
                            owner.loadingView.stopShimmer();
                            owner.loadingView.setVisibility(GONE);
                        }

                        if (owner.swipeRefresh.isRefreshing()) {
                            owner.swipeRefresh.setRefreshing(false);
                        }
                        owner.recyclerView.setVisibility(GONE);
                        owner.errorLayout.setVisibility(VISIBLE);
                        owner.showError(WithdrawHistoryFragment.context.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", error);
                    }
                } else {
                    Log.e(WithdrawHistoryFragment.TAG, "onSuccess: null response");
                    if (owner.loadingView.isShimmerStarted()) {
                        owner.loadingView.stopShimmer();
                        owner.loadingView.setVisibility(GONE);
                    }

                    if (owner.swipeRefresh.isRefreshing()) {
                        owner.swipeRefresh.setRefreshing(false);
                    }
                    owner.recyclerView.setVisibility(GONE);
                    owner.errorLayout.setVisibility(VISIBLE);
                    owner.showError(WithdrawHistoryFragment.context.getResources().getDrawable(R.drawable.ic_no_data), "No data found", "Ohh... No Data Found.");
                }
            } else {
                Log.e(WithdrawHistoryFragment.TAG, "onSuccess: null response");
                if (owner.loadingView.isShimmerStarted()) {
                    owner.loadingView.stopShimmer();
                    owner.loadingView.setVisibility(GONE);
                }

                if (owner.swipeRefresh.isRefreshing()) {
                    owner.swipeRefresh.setRefreshing(false);
                }
                owner.recyclerView.setVisibility(GONE);
                owner.errorLayout.setVisibility(VISIBLE);
                owner.showError(WithdrawHistoryFragment.context.getResources().getDrawable(R.drawable.ic_no_data), "No data found", "Ohh... No Data Found.");
            }
        } catch (Exception e) {
            // Any exception from parsing or from the view calls above lands here. Unlike the other
            // branches, this one reads the something_wrong message through the owner's own
            // resources.
            e.printStackTrace();
            if (owner.loadingView.isShimmerStarted()) {
                owner.loadingView.stopShimmer();
                owner.loadingView.setVisibility(GONE);
            }

            if (owner.swipeRefresh.isRefreshing()) {
                owner.swipeRefresh.setRefreshing(false);
            }
            owner.recyclerView.setVisibility(GONE);
            owner.errorLayout.setVisibility(VISIBLE);
            owner.showError(WithdrawHistoryFragment.context.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", owner.getResources().getString(R.string.something_wrong));
        }
    }

    @Override
    public void onError(String error) {
        // Request errors skip parsing and leave both lists untouched, showing the raw error text
        // under a warning icon.
        UiHelper.logErrorTwo("onErrorResponse: ", error, WithdrawHistoryFragment.TAG);
        if (owner.loadingView.isShimmerStarted()) {
            owner.loadingView.stopShimmer();
            owner.loadingView.setVisibility(GONE);
        }

        if (owner.swipeRefresh.isRefreshing()) {
            owner.swipeRefresh.setRefreshing(false);
        }
        owner.recyclerView.setVisibility(GONE);
        owner.errorLayout.setVisibility(VISIBLE);
        owner.showError(WithdrawHistoryFragment.context.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", error);
    }
}
