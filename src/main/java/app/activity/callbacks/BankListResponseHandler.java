/*
 * Turns the bank-list API reply into BankItem rows on the BankListActivity, or closes the activity
 * with RESULT_CANCELED and a "message" extra when the reply can't be used. onSuccess checks the
 * status with ResponseParser and reads the "action_data" array. It caches the raw reply under key
 * 42 when the array has entries, appends the items to activity.banks and attaches a new
 * BankListAdapter to the RecyclerView. Each branch that checks isShimmerStarted stops the shimmer
 * placeholder and shows the list instead, so the loading view is not left running.
 */
package app.activity.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import in.lorvitor.app.aeps.activity.BankListActivity;
import in.co.gurupay.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.aeps.adapters.BankListAdapter;
import app.api.ApiCallback;
import app.api.ResponseParser;
import app.model.BankItem;

/**
 * Handles the bank list response. Every failure path finishes the activity with RESULT_CANCELED
 * and a "message" extra.
 */
public class BankListResponseHandler implements ApiCallback {

    /**
     * The activity whose views, bank list, cache and adapter fields this handler reads and writes.
     */
    public final BankListActivity activity;

    public BankListResponseHandler(BankListActivity bankListActivity) {
        this.activity = bankListActivity;
    }

    @Override
    public void onSuccess(String response) {
        // A null response does nothing at all: the shimmer keeps running and the activity stays
        // open.
        if (response != null) {
            try {
                if (!ResponseParser.isSuccess(response)) {
                    String errorMessage = ResponseParser.getErrorMessage(response);
                    // Hides the loading layout and shows the list, but only when
                    // shimmerLayout.isShimmerStarted() is true.
                    if (activity.shimmerLayout.isShimmerStarted()) {
                        activity.shimmerLayout.stopShimmer();
                        activity.shimmerLayout.setVisibility(View.GONE);
                        activity.recyclerView.setVisibility(View.VISIBLE);
                    }
                    // A failed status with no error message leaves the activity open, showing
                    // whatever list it already holds.
                    if (errorMessage != null) {
                        Intent intent = new Intent();
                        intent.putExtra("message", errorMessage);
                        activity.setResult(Activity.RESULT_CANCELED, intent);
                        activity.finish();
                    }
                } else {
                    JSONArray bankArray = new JSONObject(ResponseParser.getResponseData(response)).getJSONArray("action_data");
                    // A reply with an empty bank array is not written to the cache.
                    if (bankArray.length() > 0) {
                        activity.cache.saveCacheData(42, response);
                    }
                    // activity.banks is not cleared here, so a second successful reply appends the
                    // same banks again.
                    for (int i = 0; i < bankArray.length(); i++) {
                        try {
                            JSONObject bankJson = bankArray.getJSONObject(i);
                            String bank_id = bankJson.getString("bank_id");
                            String bank_name = bankJson.getString("bank_name");
                            String bank_logo = bankJson.getString("bank_logo");
                            activity.banks.add(new BankItem(bank_name, bank_id, bank_logo));
                        } catch (JSONException e) {
                            if (activity.shimmerLayout.isShimmerStarted()) {
                                activity.shimmerLayout.stopShimmer();
                                activity.shimmerLayout.setVisibility(View.GONE);
                                activity.recyclerView.setVisibility(View.VISIBLE);
                            }
                            e.printStackTrace();
                            Intent intent = new Intent();
                            intent.putExtra("message", activity.getResources().getString(R.string.something_wrong));
                            activity.setResult(Activity.RESULT_CANCELED, intent);
                            activity.finish();
                        }
                    }
                    // A new adapter is built on each reply; BankSearchListener filters through
                    // this field, so search has nothing to act on until it is set.
                    activity.adapter = new BankListAdapter(activity.context, activity.banks);
                    activity.recyclerView.setAdapter(activity.adapter);
                    activity.adapter.notifyDataSetChanged();
                    if (activity.shimmerLayout.isShimmerStarted()) {
                        activity.shimmerLayout.stopShimmer();
                        activity.shimmerLayout.setVisibility(View.GONE);
                        activity.recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (activity.shimmerLayout.isShimmerStarted()) {
                    activity.shimmerLayout.stopShimmer();
                    activity.shimmerLayout.setVisibility(View.GONE);
                    activity.recyclerView.setVisibility(View.VISIBLE);
                }
                Intent intent = new Intent();
                intent.putExtra("message", activity.getResources().getString(R.string.something_wrong));
                activity.setResult(Activity.RESULT_CANCELED, intent);
                activity.finish();
            }
        }
    }

    @Override
    public void onError(String error) {
        // A null error leaves the activity open, but the shimmer is stopped in either case.
        if (error != null) {
            Intent intent = new Intent();
            intent.putExtra("message", error);
            activity.setResult(Activity.RESULT_CANCELED, intent);
            activity.finish();
        }
        if (activity.shimmerLayout.isShimmerStarted()) {
            activity.shimmerLayout.stopShimmer();
            activity.shimmerLayout.setVisibility(View.GONE);
            activity.recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
