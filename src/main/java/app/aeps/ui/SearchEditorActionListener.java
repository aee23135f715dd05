/*
 * Runs a transaction search from TransactionsFragment's search box when the keyboard's search key
 * is pressed. It switches the screen to its shimmer loading state and builds a GET request whose
 * path ends with the trimmed query and an AEPS segment. The request carries the fragment's static
 * bearer token and encrypted credential as headers, and MiniStatementResponseHandler handles the
 * reply. With no network, or if building the request throws, it stops the shimmer, shows an error
 * panel through showMessage and stops any pull-to-refresh spinner. The keyboard is then hidden
 * using the static activity and the view captured at construction.
 */
package app.aeps.ui;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.core.NetworkUtils;
import app.aeps.util.RequestSender;
import app.aeps.util.UiUtils;
import in.co.gurupay.R;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Objects;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final TransactionsFragment screen;
    /**
     * View later passed to UiUtils.hideKeyboard together with TransactionsFragment.activity.
     */
    public final View view;


    public SearchEditorActionListener(TransactionsFragment screen, View view) {
        this.screen = screen;
        this.view = view;
    }

        @Override
        public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        TransactionsFragment transactionsFragment = this.screen;
        View view = this.view;
        Objects.requireNonNull(transactionsFragment);
        // Other IME actions return false so the default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // While shimmerLayout.isShimmerStarted() is true, no new request is sent, but the action is still
            // consumed below.
            if (!transactionsFragment.shimmerLayout.isShimmerStarted()) {
                transactionsFragment.shimmerLayout.setVisibility(View.VISIBLE);
                transactionsFragment.recyclerView.setVisibility(View.GONE);
                // Starting the shimmer here also arms the guard above, so a second search press
                // sends nothing until some other code stops the shimmer.
                transactionsFragment.shimmerLayout.startShimmer();
                try {
                    transactionsFragment.errorLayout.setVisibility(View.GONE);
                    transactionsFragment.recyclerView.setVisibility(View.GONE);
                    transactionsFragment.shimmerLayout.setVisibility(View.VISIBLE);
                    transactionsFragment.shimmerLayout.startShimmer();
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Bearer " + TransactionsFragment.bearerToken);
                    headers.put("x-data-enc-cred", TransactionsFragment.encryptedCredential);
                    HashMap<String, String> params = new HashMap<>();
                    String baseAPI = "https://service.example/api/";
                    // The query is trimmed and placed as a path segment, so "  12345 " is sent as
                    // 12345; an empty box yields an empty segment.
                    String mURL = baseAPI + "aeps/search-user-transactions/" + transactionsFragment.searchView.getText().toString().trim() + "/" + "AEPS";
                    Log.e(TransactionsFragment.TAG, "mURL: " + mURL);
                    // The network check happens after the shimmer is shown, so the offline branch
                    // must undo that loading state itself.
                    if (NetworkUtils.isNetworkAvailable(TransactionsFragment.appContext)) {
                        RequestSender.sendJsonRequest(TransactionsFragment.appContext, mURL, Request.Method.GET, null,
                                params, headers, new MiniStatementResponseHandler(transactionsFragment));
                    } else {
                        // The message is shown only if shimmerLayout.isShimmerStarted() is still true.
                        if (transactionsFragment.shimmerLayout.isShimmerStarted()) {
                            transactionsFragment.shimmerLayout.stopShimmer();
                            transactionsFragment.shimmerLayout.setVisibility(View.GONE);
                            transactionsFragment.recyclerView.setVisibility(View.GONE);
                            transactionsFragment.errorLayout.setVisibility(View.VISIBLE);
                            transactionsFragment.showMessage(TransactionsFragment.appContext.getResources().getDrawable(R.drawable.ic_no_internet),
                                    TransactionsFragment.appContext.getResources().getString(R.string.no_internet), "Please check your internet settings.");

                        }
                        // The refresh spinner is stopped only when swipeRefresh.isRefreshing() is set.
                        if (transactionsFragment.swipeRefresh.isRefreshing()) {
                            transactionsFragment.swipeRefresh.setRefreshing(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // As in the offline branch, the error panel replaces the loading state only
                    // while the shimmer is still running.
                    if (transactionsFragment.shimmerLayout.isShimmerStarted()) {
                        transactionsFragment.shimmerLayout.stopShimmer();

                        transactionsFragment.shimmerLayout.setVisibility(View.GONE);
                        transactionsFragment.recyclerView.setVisibility(View.GONE);
                        transactionsFragment.errorLayout.setVisibility(View.VISIBLE);

                        transactionsFragment.showMessage(TransactionsFragment.appContext.getResources().getDrawable(R.drawable.ic_warning),
                                "Error Occurred", TransactionsFragment.appContext.getResources().getString(R.string.something_wrong));
                    }
                    if (transactionsFragment.swipeRefresh.isRefreshing()) {
                        transactionsFragment.swipeRefresh.setRefreshing(false);
                    }
                }
                // Reached after both the success and failure paths, but only when the guard let
                // the search run.
                UiUtils.hideKeyboard(TransactionsFragment.activity, view);
            }
            return true;
        }
    return false;
    }
}
