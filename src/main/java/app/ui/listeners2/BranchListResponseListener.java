/*
 * Handles the reply to a report-list request for the reports fragment, refilling its two report
 * lists and its adapter and moving the screen between the loading shimmer, the list and an error
 * panel. Both lists are emptied and the adapter is notified before the reply is read, so any
 * outcome other than a non-empty success leaves the list empty. Views switch only while the
 * shimmer is visible, and each branch that reaches the view handling also stops the
 * pull-to-refresh spinner.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

public class BranchListResponseListener implements ResponseListener {
    /**
     * The fragment whose lists, adapter, layouts and showError() this listener drives; its context
     * and tag are read through static fields of ReportsFragment.
     */
    public final ReportsFragment screen;

    public BranchListResponseListener(ReportsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(String response) {
        screen.reportsCopy.clear();
        screen.reports.clear();
        screen.adapter.notifyDataSetChanged();

        try {
            // Null and "" both take the no-data branch below, while a reply made only of spaces
            // goes on to parsing.
            if (response != null && !response.equalsIgnoreCase("")) {
                Log.e("onSuccessResponse: ", response);
                if (ResponseParser.isSuccessResponse(response)) {
                    // The parsed list replaces the copy's reference, and reports, cleared above,
                    // is then filled from it, so the adapter sees only this reply's rows.
                    screen.reportsCopy = ResponseParser.parseServiceTransactions(response);

                    if (screen.reportsCopy.size() > 0) {
                        screen.reports.addAll(screen.reportsCopy);
                        screen.adapter.notifyDataSetChanged();

                        // Views are switched only while the shimmer is shown (a load the screen started);
                        // otherwise the current visibility stays. Its animation may already have ended
                        // (animations off), so its visibility tells, not isShimmerStarted().
                        if (screen.shimmerLayout.getVisibility() == View.VISIBLE) {
                            screen.shimmerLayout.stopShimmer();
                            screen.shimmerLayout.setVisibility(View.GONE);
                            screen.errorLayout.setVisibility(View.GONE);
                            screen.recyclerView.setVisibility(View.VISIBLE);
                        }

                        // Refreshing is stopped only when screen.refreshLayout.isRefreshing() is set.
                        if (screen.refreshLayout.isRefreshing()) {
                            screen.refreshLayout.setRefreshing(false);
                        }
                    } else {
                        if (screen.shimmerLayout.getVisibility() == View.VISIBLE) {
                            screen.shimmerLayout.stopShimmer();
                            screen.shimmerLayout.setVisibility(View.GONE);
                            screen.recyclerView.setVisibility(View.GONE);
                            screen.errorLayout.setVisibility(View.VISIBLE);
                            // showError() receives the icon, a title and the body text, which here
                            // is the no-data string resource.
                            screen.showError(ReportsFragment.context.getResources().getDrawable(R.drawable.ic_no_data),
                                    "No Data Found",
                                    ReportsFragment.context.getResources().getString(R.string.no_data));
                        }

                        if (screen.refreshLayout.isRefreshing()) {
                            screen.refreshLayout.setRefreshing(false);
                        }
                    }
                } else {
                    String message = ResponseParser.getErrorMessage(response);
                    if (message != null) {
                        Log.e(ReportsFragment.tag, "onSuccess: " + message);
                        if (screen.shimmerLayout.getVisibility() == View.VISIBLE) {
                            screen.shimmerLayout.stopShimmer();
                            screen.shimmerLayout.setVisibility(View.GONE);
                            screen.recyclerView.setVisibility(View.GONE);
                            screen.errorLayout.setVisibility(View.VISIBLE);
                            screen.showError(ReportsFragment.context.getResources().getDrawable(R.drawable.ic_warning),
                                    "Error Occurred", message);
                        }

                        if (screen.refreshLayout.isRefreshing()) {
                            screen.refreshLayout.setRefreshing(false);
                        }
                    }
                }
            } else {
                // Reached for a null or empty reply; the no-data panel here uses fixed texts
                // rather than the string resource.
                Log.e(ReportsFragment.tag, "onSuccess: null response");
                if (screen.shimmerLayout.getVisibility() == View.VISIBLE) {
                    screen.shimmerLayout.stopShimmer();
                    screen.shimmerLayout.setVisibility(View.GONE);
                    screen.recyclerView.setVisibility(View.GONE);
                    screen.errorLayout.setVisibility(View.VISIBLE);
                    screen.showError(ReportsFragment.context.getResources().getDrawable(R.drawable.ic_no_data),
                            "No data found",
                            "Ohh... No Data Found.");
                }

                if (screen.refreshLayout.isRefreshing()) {
                    screen.refreshLayout.setRefreshing(false);
                }
            }
        } catch (Exception e) {
            // Any exception from parsing or from the view calls above lands here and shows the
            // generic warning text from the fragment's own resources.
            e.printStackTrace();
            if (screen.shimmerLayout.getVisibility() == View.VISIBLE) {
                screen.shimmerLayout.stopShimmer();
                screen.shimmerLayout.setVisibility(View.GONE);
                screen.recyclerView.setVisibility(View.GONE);
                screen.errorLayout.setVisibility(View.VISIBLE);
                screen.showError(ReportsFragment.context.getResources().getDrawable(R.drawable.ic_warning),
                        "Error Occurred",
                        screen.getResources().getString(R.string.something_wrong));
            }

            if (screen.refreshLayout.isRefreshing()) {
                screen.refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Failure callback: logs the error, then shows it as the warning text; a null error leaves the
     * screen and the spinner unchanged.
     */
    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, ReportsFragment.tag);

        if (error != null) {
            if (screen.shimmerLayout.getVisibility() == View.VISIBLE) {
                screen.shimmerLayout.stopShimmer();
                screen.shimmerLayout.setVisibility(View.GONE);
                screen.recyclerView.setVisibility(View.GONE);
                screen.errorLayout.setVisibility(View.VISIBLE);
                screen.showError(ReportsFragment.context.getResources().getDrawable(R.drawable.ic_warning),
                        "Error Occurred", error);
            }

            if (screen.refreshLayout.isRefreshing()) {
                screen.refreshLayout.setRefreshing(false);
            }
        }
    }
}
