/*
 * Fills the inherited server list with recent bill payments and reports one payment's status on
 * tap. parseRows turns the reply's action data array into rows keyed by transaction id.
 * onRowClicked reuses that id as the last path segment of the status request and shows the answer
 * in a status dialog.
 */
package app.bbps.fragment;

import android.util.Log;

import com.android.volley.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.bbps.BbpsUrls;
import app.dmt.util.ResponseParser;
import app.print.ui.ApiClient;
import app.print.ui.UiUtils;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import in.lorvitor.app.activity.ServerListFragment;

/**
 * The BBPS home's latest bill payments (top10TransactionsUrl): biller, consumer, status, date and
 * amount. A tap asks the server for the payment's current status (transactionStatusUrl).
 */
public class BbpsTransactionsFragment extends ServerListFragment {
    public String tag = BbpsTransactionsFragment.class.getSimpleName();

    @Override
    public String listUrl() {
        return BbpsUrls.top10TransactionsUrl;
    }

    @Override
    public ArrayList<Row> parseRows(String response) {
        ArrayList<Row> result = new ArrayList<>();
        try {
            // The catch sits outside the loop, so a malformed reply or item ends parsing and
            // returns the rows built so far, possibly none.
            JSONArray array = new JSONArray(ResponseParser.getActionData(response));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // The first argument, the transaction id, becomes row.item for onRowClicked. The
                // title joins biller and remark with one space, and the subtitle joins date and id
                // with two. An amount of "250" shows as "₹ 250".
                result.add(new Row(item.optString("transaction_id"), text(item.optString("biller_name")) + " " + text(item.optString("remark")),
                        text(item.optString("status_name")), text(item.optString("txn_date")) + "  " + text(item.optString("transaction_id")),
                        "\u20B9 " + text(item.optString("amount"))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String emptyMessage() {
        return "No bill payments yet";
    }

    @Override
    public void onRowClicked(Row row) {
        // The new instance is discarded and made only for its constructor's effect, before the
        // static token getter is read.
        new PreferenceStore(context);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
        // For example, id T123 gives transactionStatusUrl + "/T123". The GET sends an empty body
        // and no params, only the bearer header.
        String url = BbpsUrls.transactionStatusUrl + "/" + row.item;
        Log.e(tag, "mURL: " + url);
        ApiClient.sendRequest(context, url, Request.Method.GET, "", new HashMap<String, String>(), headers, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                if (!ResponseParser.isSuccess(response)) {
                    // A failure reply shows its error with dialog code 0, as onError does, while a
                    // found status uses 1.
                    UiUtils.showStatusDialog(context, "Failed", ResponseParser.getErrorMessage(response), 0);
                    return;
                }
                try {
                    // Status fields come from getActionDataJson rather than the getActionData used
                    // for the list. If that text does not parse, no dialog is shown.
                    JSONObject status = new JSONObject(ResponseParser.getActionDataJson(response));
                    UiUtils.showStatusDialog(context, status.optString("status_name"), "Transaction " + row.item + " of \u20B9 "
                            + status.optString("amount") + " to " + status.optString("biller_name") + ": " + status.optString("status_name"), 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                UiUtils.showStatusDialog(context, "Error", error, 0);
            }
        });
    }
}
