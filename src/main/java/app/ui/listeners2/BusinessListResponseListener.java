/*
 * Handles the reply to a department-contact request for the support fragment, refilling its two
 * department lists and its adapter and moving the screen between the shimmer, the list and an
 * error panel. Both lists are emptied and the adapter is notified before the reply is read, so
 * only a non-empty success leaves rows visible. Unlike the visibility test in the reports
 * listener, view switching here depends on isShimmerStarted(), so once the shimmer animation is no
 * longer running the views keep their current state while the refresh spinner is still stopped.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

public class BusinessListResponseListener implements ResponseListener {
    /**
     * The fragment whose lists, adapter, layouts and showError() are driven here; drawables and
     * strings are mostly read through its getActivity().
     */
    public final DepartmentSupportFragment screen;

    public BusinessListResponseListener(DepartmentSupportFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(String response) {
        // The reset happens before the try, so even a reply that throws leaves both lists empty.
        screen.departmentsCopy.clear();
        screen.departments.clear();
        screen.departmentAdapter.notifyDataSetChanged();

        try {
            // Null and "" go to the no-data branch, while whitespace-only replies go on to
            // parsing.
            if (response != null && !response.equalsIgnoreCase("")) {
                Log.e("onSuccessResponse: ", response);

                if (ResponseParser.isSuccessResponse(response)) {
                    // The parsed list replaces the copy's reference, and departments, emptied
                    // above, is refilled from it.
                    screen.departmentsCopy = ResponseParser.getDepartmentContacts(response);

                    if (screen.departmentsCopy.size() > 0) {
                        screen.departments.addAll(screen.departmentsCopy);
                        screen.departmentAdapter.notifyDataSetChanged();

                        // Views are switched only when screen.shimmerLayout.isShimmerStarted() returns true;
                        // otherwise the current visibility is left unchanged.
                        if (screen.shimmerLayout.isShimmerStarted()) {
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
                        // A success reply with zero contacts shows the no-data panel with the
                        // string resource text.
                        if (screen.shimmerLayout.isShimmerStarted()) {
                            screen.shimmerLayout.stopShimmer();
                            screen.shimmerLayout.setVisibility(View.GONE);
                            screen.recyclerView.setVisibility(View.GONE);
                            screen.errorLayout.setVisibility(View.VISIBLE);
                            screen.showError(
                                    screen.getActivity().getResources().getDrawable(R.drawable.ic_no_data),
                                    "No Data Found",
                                    screen.getActivity().getResources().getString(R.string.no_data)
                            );
                        }

                        if (screen.refreshLayout.isRefreshing()) {
                            screen.refreshLayout.setRefreshing(false);
                        }
                    }
                } else {
                    // A null message skips every view and spinner change for this failure reply.
                    String message = ResponseParser.getErrorMessage(response);
                    if (message != null) {
                        Log.e(DepartmentSupportFragment.tag, "onSuccess: " + message);
                        if (screen.shimmerLayout.isShimmerStarted()) {
                            screen.shimmerLayout.stopShimmer();
                            screen.shimmerLayout.setVisibility(View.GONE);
                            screen.recyclerView.setVisibility(View.GONE);
                            screen.errorLayout.setVisibility(View.VISIBLE);
                            screen.showError(
                                    screen.getActivity().getResources().getDrawable(R.drawable.ic_warning),
                                    "Error Occurred",
                                    message
                            );
                        }

                        if (screen.refreshLayout.isRefreshing()) {
                            screen.refreshLayout.setRefreshing(false);
                        }
                    }
                }
            } else {
                // For a null or empty reply, the no-data panel uses fixed texts rather than the
                // string resource.
                Log.e(DepartmentSupportFragment.tag, "onSuccess: null response");
                if (screen.shimmerLayout.isShimmerStarted()) {
                    screen.shimmerLayout.stopShimmer();
                    screen.shimmerLayout.setVisibility(View.GONE);
                    screen.recyclerView.setVisibility(View.GONE);
                    screen.errorLayout.setVisibility(View.VISIBLE);
                    screen.showError(
                            screen.getActivity().getResources().getDrawable(R.drawable.ic_no_data),
                            "No data found",
                            "Ohh... No Data Found."
                    );
                }

                if (screen.refreshLayout.isRefreshing()) {
                    screen.refreshLayout.setRefreshing(false);
                }
            }
        } catch (Exception e) {
            // Any exception from parsing or from the view updates shows the generic warning; its
            // text comes from the fragment's getResources(), while the icon comes from the
            // activity.
            e.printStackTrace();
            if (screen.shimmerLayout.isShimmerStarted()) {
                screen.shimmerLayout.stopShimmer();
                screen.shimmerLayout.setVisibility(View.GONE);
                screen.recyclerView.setVisibility(View.GONE);
                screen.errorLayout.setVisibility(View.VISIBLE);
                screen.showError(
                        screen.getActivity().getResources().getDrawable(R.drawable.ic_warning),
                        "Error Occurred",
                        screen.getResources().getString(R.string.something_wrong)
                );
            }

            if (screen.refreshLayout.isRefreshing()) {
                screen.refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Failure callback: logs the error, then shows its text as the warning; a null error leaves
     * both the screen and the spinner as they are.
     */
    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, DepartmentSupportFragment.tag);

        if (error != null) {
            if (screen.shimmerLayout.isShimmerStarted()) {
                screen.shimmerLayout.stopShimmer();
                screen.shimmerLayout.setVisibility(View.GONE);
                screen.recyclerView.setVisibility(View.GONE);
                screen.errorLayout.setVisibility(View.VISIBLE);
                screen.showError(
                        screen.getActivity().getResources().getDrawable(R.drawable.ic_warning),
                        "Error Occurred",
                        error
                );
            }

            if (screen.refreshLayout.isRefreshing()) {
                screen.refreshLayout.setRefreshing(false);
            }
        }
    }
}
