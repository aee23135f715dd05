/*
 * Fills the list of PaymentScreenFragment from an API reply and switches between its shimmer,
 * content and empty views. onSuccess clears itemList and filteredList, parses the reply into
 * itemList, copies it into filteredList and notifies the adapter. An empty list, a failure
 * response, a null or empty body, or a thrown exception each show the empty view with an icon and
 * message instead. Every path, onError included, stops any pull-to-refresh indicator. The views
 * are swapped only while the shimmer is visible.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import in.co.gurupay.R;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

public class ListResponseHandler implements ResponseListener {

    private final PaymentScreenFragment screen;

    public ListResponseHandler(PaymentScreenFragment screen) {
        this.screen = screen;
    }

    /**
     * CALLED ON SUCCESSFUL API RESPONSE. <p>
     * Clears old data, parses the new list from the JSON response, updates the adapter,
     * and handles the visibility of loading/content/empty views.
     *
     * @param response The JSON string from the server.
     */
    @Override
    public void onSuccess(String response) {
        // Clearing and notifying before parsing keeps old rows out of the adapter even when the
        // reply turns out to be an error.
        screen.itemList.clear();
        screen.filteredList.clear();
        screen.adapter.notifyDataSetChanged();
        try {
            // A null body and an empty string both skip parsing and fall to the no-data branch at
            // the end.
            if (response != null && !response.equalsIgnoreCase("")) {
                Log.e("onSuccessResponse: ", response);

                if (ResponseParser.isSuccessResponse(response)) {
                    // itemList is reassigned to the parsed list, while filteredList keeps its own
                    // object and receives the parsed entries.
                    screen.itemList = ResponseParser.parseDepositRequests(response);
                    if (screen.itemList.size() > 0) {
                        screen.filteredList.addAll(screen.itemList);
                        screen.adapter.notifyDataSetChanged();
                        // The view swap happens only while the shimmer is shown (a load the screen
                        // started); its animation may already have ended (animations off), so its
                        // visibility tells. The refresh indicator below is handled either way.
                        if (screen.loadingView.getVisibility() == View.VISIBLE) {
                            screen.loadingView.stopShimmer();
                            screen.loadingView.setVisibility(View.GONE);
                            screen.emptyView.setVisibility(View.GONE);
                            screen.contentView.setVisibility(View.VISIBLE);
                        }
                        SwipeRefreshLayout swipeRefresh = screen.swipeRefresh;
                        // setRefreshing(false) is called only when a refresh is running; a load
                        // that used the shimmer leaves this untouched.
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                    } else {
                        // Zero parsed items from a success response gives the no-data icon with
                        // the no_data resource string as message.
                        if (screen.loadingView.getVisibility() == View.VISIBLE) {
                            screen.loadingView.stopShimmer();
                            screen.loadingView.setVisibility(View.GONE);
                            screen.contentView.setVisibility(View.GONE);
                            screen.emptyView.setVisibility(View.VISIBLE);
                            screen.showMessage(PaymentScreenFragment.appContext.getResources().getDrawable(R.drawable.ic_no_data), "No Data Found", PaymentScreenFragment.appContext.getResources().getString(R.string.no_data));
                        }
                        SwipeRefreshLayout swipeRefresh = screen.swipeRefresh;
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                } else {
                    // A null message from the parser is replaced by the something_wrong resource
                    // string before it is logged and shown.
                    String err_msg = ResponseParser.getErrorMessage(response);
                    if (err_msg == null) {
                        err_msg = PaymentScreenFragment.appContext.getResources().getString(R.string.something_wrong);
                    }
                    if (err_msg != null) {
                        Log.e(PaymentScreenFragment.TAG, "onSuccess: " + err_msg);
                        // A failure response shows the warning icon and the server message, but
                        // only for loads that showed the shimmer.
                        if (screen.loadingView.getVisibility() == View.VISIBLE) {
                            screen.loadingView.stopShimmer();
                            screen.loadingView.setVisibility(View.GONE);
                            screen.contentView.setVisibility(View.GONE);
                            screen.emptyView.setVisibility(View.VISIBLE);
                            screen.showMessage(PaymentScreenFragment.appContext.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", err_msg);
                        }
                        SwipeRefreshLayout swipeRefresh = screen.swipeRefresh;
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                }
            } else {
                // Unlike the zero-items case, this branch uses fixed title and message text
                // instead of the no_data resource string.
                Log.e(PaymentScreenFragment.TAG, "onSuccess: null response");
                if (screen.loadingView.getVisibility() == View.VISIBLE) {
                    screen.loadingView.stopShimmer();
                    screen.loadingView.setVisibility(View.GONE);
                    screen.contentView.setVisibility(View.GONE);
                    screen.emptyView.setVisibility(View.VISIBLE);
                    screen.showMessage(PaymentScreenFragment.appContext.getResources().getDrawable(R.drawable.ic_no_data), "No data found", "Ohh... No Data Found.");
                }
                SwipeRefreshLayout swipeRefresh = screen.swipeRefresh;
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        } catch (Exception e) {
            // Any exception from parsing or view updates shows the warning icon with
            // something_wrong; this branch reads the string through the fragment's own resources,
            // while the other branches use appContext.
            e.printStackTrace();
            if (screen.loadingView.getVisibility() == View.VISIBLE) {
                screen.loadingView.stopShimmer();
                screen.loadingView.setVisibility(View.GONE);
                screen.contentView.setVisibility(View.GONE);
                screen.emptyView.setVisibility(View.VISIBLE);
                screen.showMessage(PaymentScreenFragment.appContext.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", screen.getResources().getString(R.string.something_wrong));
            }
            SwipeRefreshLayout swipeRefresh = screen.swipeRefresh;
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * CALLED ON API ERROR. <p>
     * Stops the loading animation and shows an error message on the screen.
     *
     * @param error The error message string from the network layer.
     */
    @Override
    public void onError(String error) {
        // Logs first, then swaps a null error for something_wrong before display.
        UiHelper.logErrorTwo("onErrorResponse: ", error, PaymentScreenFragment.TAG);
        if (error == null) {
            error = PaymentScreenFragment.appContext.getResources().getString(R.string.something_wrong);
        }
        if (error != null) {
            // The lists are not cleared on this path, so when a pull-to-refresh fails with no
            // shimmer shown, the earlier rows stay on screen and only the indicator stops.
            if (screen.loadingView.getVisibility() == View.VISIBLE) {
                screen.loadingView.stopShimmer();
                screen.loadingView.setVisibility(View.GONE);
                screen.contentView.setVisibility(View.GONE);
                screen.emptyView.setVisibility(View.VISIBLE);
                screen.showMessage(PaymentScreenFragment.appContext.getResources().getDrawable(R.drawable.ic_warning), "Error Occurred", error);
            }
            SwipeRefreshLayout swipeRefresh = screen.swipeRefresh;
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }
}
