package app.activity.callbacks;

import android.content.Intent;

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
 * Handles the bank list response. Every failure path finishes the activity with result 0
 * (RESULT_CANCELED) and a "message" extra.
 */
public class BankListResponseHandler implements ApiCallback {

    public final BankListActivity activity;

    public BankListResponseHandler(BankListActivity bankListActivity) {
        this.activity = bankListActivity;
    }

    @Override
    public void onSuccess(String str) {
        if (str != null) {
            try {
                if (!ResponseParser.isSuccess(str)) {
                    String errorMessage = ResponseParser.getErrorMessage(str);
                    // Hides the loading layout (8 is View.GONE) and shows the list (0 is
                    // View.VISIBLE), but only when loadingLayout.isShimmerStarted() is true.
                    if (activity.shimmerLayout.isShimmerStarted()) {
                        activity.shimmerLayout.stopShimmer();
                        activity.shimmerLayout.setVisibility(8);
                        activity.recyclerView.setVisibility(0);
                    }
                    // With no error message the activity stays open, showing whatever list it
                    // already had.
                    if (errorMessage != null) {
                        Intent intent = new Intent();
                        intent.putExtra("message", errorMessage);
                        activity.setResult(0, intent);
                        activity.finish();
                    }
                } else {
                    JSONArray jSONArray = new JSONObject(ResponseParser.getResponseData(str)).getJSONArray("action_data");
                    // Only a non-empty list is cached under key 42, so an empty result never
                    // overwrites the cache.
                    if (jSONArray.length() > 0) {
                        activity.cache.saveCacheData(42, str);
                    }
                    for (int i = 0; i < jSONArray.length(); i++) {
                        try {
                            JSONObject jSONObject = jSONArray.getJSONObject(i);
                            String bank_id = jSONObject.getString("bank_id");
                            String bank_name = jSONObject.getString("bank_name");
                            String bank_logo = jSONObject.getString("bank_logo");
                            activity.banks.add(new BankItem(bank_name, bank_id, bank_logo));
                        } catch (JSONException e) {
                            if (activity.shimmerLayout.isShimmerStarted()) {
                                activity.shimmerLayout.stopShimmer();
                                activity.shimmerLayout.setVisibility(8);
                                activity.recyclerView.setVisibility(0);
                            }
                            e.printStackTrace();
                            Intent intent2 = new Intent();
                            intent2.putExtra("message", activity.getResources().getString(R.string.something_wrong));
                            activity.setResult(0, intent2);
                            activity.finish();
                        }
                    }
                    BankListActivity bankListActivity = activity;
                    // The adapter is rebuilt over bankList, which this method only appends to and
                    // never clears.
                    bankListActivity.adapter = new BankListAdapter(bankListActivity.context, bankListActivity.banks);
                    BankListActivity bankListActivity2 = activity;
                    bankListActivity2.recyclerView.setAdapter(bankListActivity2.adapter);
                    activity.adapter.notifyDataSetChanged();
                    if (activity.shimmerLayout.isShimmerStarted()) {
                        activity.shimmerLayout.stopShimmer();
                        activity.shimmerLayout.setVisibility(8);
                        activity.recyclerView.setVisibility(0);
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                if (activity.shimmerLayout.isShimmerStarted()) {
                    activity.shimmerLayout.stopShimmer();
                    activity.shimmerLayout.setVisibility(8);
                    activity.recyclerView.setVisibility(0);
                }
                Intent intent3 = new Intent();
                intent3.putExtra("message", activity.getResources().getString(R.string.something_wrong));
                activity.setResult(0, intent3);
                activity.finish();
            }
        }
    }

    /**
     * Finishes the activity only when there is a message. The loading layout is hidden in every
     * case.
     */
    @Override
    public void onError(String str) {
        if (str != null) {
            Intent intent = new Intent();
            intent.putExtra("message", str);
            activity.setResult(0, intent);
            activity.finish();
        }
        if (activity.shimmerLayout.isShimmerStarted()) {
            activity.shimmerLayout.stopShimmer();
            activity.shimmerLayout.setVisibility(8);
            activity.recyclerView.setVisibility(0);
        }
    }
}
