/*
 * Turns the bank-list service reply into BankItem rows for BankListActivity. On a success reply, a
 * non-empty action_data array has the raw reply cached under key 42. Each entry's bank_id,
 * bank_name and bank_logo are appended to activity.banks, and a new BankListAdapter is bound to
 * the recycler view. Failure replies that carry a message, parse errors and transport errors that
 * carry a message finish the activity with RESULT_CANCELED. Apart from a null result, each path
 * that ends also swaps the loading shimmer for the list.
 */
package app.aeps.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.aeps.util.ApiCallback;
import app.aeps.util.ServiceResponseParser;
import app.aeps.adapters.BankListAdapter;
import app.model.BankItem;

import in.lorvitor.app.aeps.activity.BankListActivity;
import in.co.gurupay.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankListResponseCallback implements ApiCallback {
    public final BankListActivity activity;

    // Constructor to initialize the activity
    public BankListResponseCallback(BankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // A null result is ignored entirely. The shimmer keeps running and the activity stays
        // open.
        if (result != null) {
            try {
                if (ServiceResponseParser.isSuccess(result)) {
                    String jsonResponse = ServiceResponseParser.getResponseData(result);
                    // The data payload is itself a JSON string, so it is parsed a second time to
                    // reach action_data. A missing key throws here and lands in the outer catch.
                    JSONArray jsonArray = new JSONObject(jsonResponse).getJSONArray("action_data");
                    if (jsonArray.length() > 0) {
                        // The whole raw reply is cached, not just the array, and only when at
                        // least one bank is present. A reply with an empty array is therefore
                        // never written to cache slot 42.
                        activity.cache.saveCacheData(42, result);
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // An entry that lacks any of the three string keys is caught here, per
                        // item. That stops the shimmer and finishes the activity with
                        // RESULT_CANCELED and the generic message text.
                        try {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String bankId = object.getString("bank_id");
                            String bankName = object.getString("bank_name");
                            String logo = object.getString("bank_logo");
                            // BankItem takes the name first, then the id, then the logo, which is
                            // not the order in which the keys are read above.
                            activity.banks.add(new BankItem(bankName, bankId, logo));
                        } catch (JSONException e) {
                            if (activity.shimmerLayout.isShimmerStarted()) {
                                activity.shimmerLayout.stopShimmer();
                                activity.shimmerLayout.setVisibility(View.GONE);
                                activity.recyclerView.setVisibility(View.VISIBLE);
                            }
                            e.printStackTrace();
                            {
                                Intent intent = new Intent();
                                intent.putExtra("message", activity.getResources().getString(R.string.something_wrong));
                                activity.setResult(Activity.RESULT_CANCELED);
                                activity.finish();
                            }
                        }
                    }
                    // The adapter is replaced rather than updated. From here on,
                    // BankSearchListener, which reads activity.adapter, filters this new instance.
                    activity.adapter = new BankListAdapter(activity.context, activity.banks);
                    activity.recyclerView.setAdapter(activity.adapter);
                    activity.adapter.notifyDataSetChanged();
                    // The shimmer swap runs only when shimmerLayout.isShimmerStarted() returns true; every exit
                    // path repeats this block.
                    if (activity.shimmerLayout.isShimmerStarted()) {
                        activity.shimmerLayout.stopShimmer();
                        activity.shimmerLayout.setVisibility(View.GONE);
                        activity.recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failure reply finishes the activity only when getErrorMessage yields a
                    // message. With null, the recycler view is made visible and the activity stays
                    // open.
                    String errorMessage = ServiceResponseParser.getErrorMessage(result);
                    if (activity.shimmerLayout.isShimmerStarted()) {
                        activity.shimmerLayout.stopShimmer();
                        activity.shimmerLayout.setVisibility(View.GONE);
                        activity.recyclerView.setVisibility(View.VISIBLE);
                    }
                    if (errorMessage != null) {
                        Intent intent = new Intent();
                        intent.putExtra("message", errorMessage);
                        activity.setResult(Activity.RESULT_CANCELED);
                        activity.finish();
                    }
                }
            } catch (Exception e) {
                // Any other exception ends here, including a JSONException from the outer parsing,
                // and closes the activity with the something_wrong text.
                e.printStackTrace();
                if (activity.shimmerLayout.isShimmerStarted()) {
                    activity.shimmerLayout.stopShimmer();
                    activity.shimmerLayout.setVisibility(View.GONE);
                    activity.recyclerView.setVisibility(View.VISIBLE);
                }
                Intent intent = new Intent();
                intent.putExtra("message", activity.getResources().getString(R.string.something_wrong));
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            }
        }
    }

    @Override
    public void onError(String errorMessage) {
        // A null message skips finishing, which leaves only the shimmer swap below. With a
        // message, the activity is finished first and the shimmer is stopped afterwards.
        if (errorMessage != null) {
            Intent intent = new Intent();
            intent.putExtra("message", errorMessage);
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
        if (activity.shimmerLayout.isShimmerStarted()) {
            activity.shimmerLayout.stopShimmer();
            activity.shimmerLayout.setVisibility(View.GONE);
            activity.recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
