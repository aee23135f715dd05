/*
 * Handles the asynchronous top-banks response requested in AadhaarPayFragment.onViewCreated by
 * refilling the fragment's bankList and caching the raw response. The response is used only when
 * it is non-empty, ResponseParser.isSuccess reports success, and its action_data array has rows;
 * otherwise the case is only logged. Request errors arrive in onError, which shows an alert
 * instead.
 */
package aeps.ui;

import android.util.Log;

import app.api.AlertHelper;
import app.api.ApiCallback;
import app.api.ResponseParser;
import app.model.BankItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankListCallback implements ApiCallback {
    public final AadhaarPayFragment fragment;

    public BankListCallback(AadhaarPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String jsonResponse) {
        // The list is cleared before any check, so an empty, failed or unparsable response leaves
        // it empty and the picker falls back to BankListActivity.
        this.fragment.bankList.clear();
        try {
            if (jsonResponse != null && !jsonResponse.equalsIgnoreCase("")) {
                boolean isSuccess = ResponseParser.isSuccess(jsonResponse);
                if (isSuccess) {
                    String mResponseData = ResponseParser.getResponseData(jsonResponse);
                    JSONObject dataObject = new JSONObject(mResponseData);
                    JSONArray bankArray = dataObject.getJSONArray("action_data");
                    if (bankArray.length() != 0) {
                        // Saved under key 41 only when the array has rows, and before the rows are
                        // parsed. The whole raw response is stored, matching how onViewCreated
                        // re-parses it with ResponseParser.getResponseData.
                        this.fragment.cache.saveCacheData(41, jsonResponse);
                        for (int i = 0; i < bankArray.length(); i++) {
                            try {
                                JSONObject object = bankArray.getJSONObject(i);
                                String bank_id = object.getString("bank_id");
                                String bank_name = object.getString("bank_name");
                                String bank_logo = object.getString("bank_logo");
                                this.fragment.bankList.add(new BankItem(bank_id, bank_name, bank_logo, null));
                            } catch (JSONException e) {
                                // A row missing bank_id, bank_name or bank_logo is skipped, and
                                // the remaining rows are still added.
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Log.e(AadhaarPayFragment.TAG, "onSuccess: null Array");
                    }
                } else {
                    String message = ResponseParser.getErrorMessage(jsonResponse);
                    if (message != null) {
                        Log.e(AadhaarPayFragment.TAG, "onSuccess: " + message);
                    }
                }
            } else {
                Log.e(AadhaarPayFragment.TAG, "onSuccess: null response");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String errorMessage) {
        // A null message shows nothing.
        if (errorMessage != null) {
            AlertHelper.showAlert(this.fragment.context, "Error", errorMessage, "error");
        }
    }
}
