/*
 * Reloads a StatusFragment's list. It shows and starts the shimmer, hides the content, and sends
 * an authorized GET whose endpoint depends on the fragment's tag, handing the reply to
 * StatusResponseListener. Any exception while building or sending is only printed, leaving the
 * shimmer running.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import com.android.volley.Request;

import app.AppConstants;
import app.response.ApiClient;
import app.response.PreferenceStore;

import java.util.HashMap;

public final class StatusRefreshTask implements Runnable {
    public final StatusFragment owner;

    public StatusRefreshTask(StatusFragment statusFragment) {
        owner = statusFragment;
    }

    @Override
    public final void run() {
        StatusFragment statusFragment = owner;
        // Started before the request, so the placeholder shows for the whole load.
        statusFragment.shimmerLayout.startShimmer();
        statusFragment.shimmerLayout.setVisibility(View.VISIBLE);
        statusFragment.contentView.setVisibility(View.GONE);
        try {
            // The store is constructed with the fragment's context before the static getUserToken
            // call supplies the Bearer token.
            new PreferenceStore(statusFragment.context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<String, String>();
            String mURL = "";
            // The tag is compared by content with DepositTag.ID or
            // WithdrawalTag.ID. For any other tag mURL stays empty and is still sent.
            if (DepositTag.ID.equals(statusFragment.getTag()))
            {
                // Deposit and withdrawal lists differ only in the suffix appended to baseUrl.
                mURL = AppConstants.baseUrl + "9";
            }
            else if (WithdrawalTag.ID.equals(statusFragment.getTag()))
            {
                mURL = AppConstants.baseUrl + "11";
            }
            Log.e(StatusFragment.TAG, "mURL: " + mURL);
            // Sent with an empty body.
            ApiClient.send(statusFragment.context, mURL, Request.Method.GET, "", params, headers, new StatusResponseListener(statusFragment));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
