/*
 * Handles the bank-list API reply for AepsMainFragment by emptying the fragment's shared bankList
 * and refilling it from the "action_data" array of a successful response. Each entry becomes one
 * BankItem2, with no fourth value. An empty, unsuccessful or malformed reply leaves the list empty
 * and is only logged. A non-empty array also stores the full raw response in the fragment's cache
 * under key 41. Transport errors show an error status dialog instead.
 */
package app.aeps.ui;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.aeps.util.ApiCallback;
import app.aeps.util.ServiceResponseParser;
import app.aeps.util.UiUtils;
import app.model.BankItem2;

public class BankListCallback implements ApiCallback {
    public final AepsMainFragment owner;

    public BankListCallback(AepsMainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String response) {
        // Clearing first means every outcome below, including a thrown exception, leaves no stale
        // banks from an earlier call.
        owner.bankList.clear();
        try {
            if (response == null || response.equalsIgnoreCase("")) {
                Log.e(AepsMainFragment.TAG, "onSuccess: null response");
            } else if (!ServiceResponseParser.isSuccess(response)) {
                String msg = ServiceResponseParser.getErrorMessage(response);
                if (msg != null) {
                    Log.e(AepsMainFragment.TAG, "onSuccess: " + msg);
                }
            } else {
                String data = ServiceResponseParser.getResponseData(response);
                JSONObject jsonObject = new JSONObject(data);
                // getJSONArray throws when action_data is absent or is not an array, and the outer
                // catch then leaves the list empty.
                JSONArray jsonArray = jsonObject.getJSONArray("action_data");
                if (jsonArray.length() == 0) {
                    Log.e(AepsMainFragment.TAG, "onSuccess: null Array");
                } else {
                    // The whole response is cached, not just the extracted data, and only when at
                    // least one entry exists.
                    owner.cache.saveCacheData(41, response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each entry has its own try, so an entry missing bank_id, bank_name or
                        // bank_logo is skipped while later entries still load. For example, three
                        // entries where the second lacks bank_logo yield two items.
                        try {
                            JSONObject dataObject = jsonArray.getJSONObject(i);
                            String bank_id = dataObject.getString("bank_id");
                            String bank_name = dataObject.getString("bank_name");
                            String bank_logo = dataObject.getString("bank_logo");
                            owner.bankList.add(new BankItem2(bank_id, bank_name, bank_logo, null));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        // A null error message shows nothing.
        if (error != null) {
            UiUtils.showStatusDialog(owner.context, "Error", error, "error");
        }
    }
}
