/*
 * Checks connectivity and serialises bill fetch and bill payment requests to JSON strings. Both
 * builders emit the same shape: the biller id, the amount, a fixed App transaction source, an
 * input array with one id/value object per BillInputField, and the customer mobile. They differ
 * only in the type of amount, so fetch writes a JSON number and payment writes a JSON string.
 */
package app.bbps;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.base.core.bbps.model.BillInputField;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BbpsRequestBuilder {
    /**
     * True only when an active network exists and reports itself connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Example: biller B1, amount 100 and one field with id 5 and value X give bbps_biller_id B1,
     * amount 100 and input [{biller_input_id 5, biller_input_value X}]. Any exception, such as a
     * null data list, is printed and the empty string is returned.
     */
    public static String buildBillFetchJson(String billerId, int amount, String mobile, ArrayList<BillInputField> data) {
        String mBody = "";
        try {
            JSONObject mBodyObject = new JSONObject();
            mBodyObject.put("bbps_biller_id", billerId);
            mBodyObject.put("amount", amount);
            mBodyObject.put("transaction_source", "App");
            JSONArray input = new JSONArray();
            for (int i = 0; i < data.size(); i++) {
                JSONObject inp = new JSONObject();
                inp.put("biller_input_id", data.get(i).inputId);
                inp.put("biller_input_value", data.get(i).inputValue);
                input.put(inp);
            }
            mBodyObject.put("input", input);
            mBodyObject.put("customer_mobile", mobile);
            mBody = mBodyObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBody;
    }

    /**
     * Same output as buildBillFetchJson, except that amount stays a string, e.g. "100" rather than
     * 100.
     */
    public static String buildBillPaymentJson(String billerId, String amount, String mobile, ArrayList<BillInputField> data) {
        String mBody = "";
        try {
            JSONObject mBodyObject = new JSONObject();
            mBodyObject.put("bbps_biller_id", billerId);
            mBodyObject.put("amount", amount);
            mBodyObject.put("transaction_source", "App");
            JSONArray input = new JSONArray();
            for (int i = 0; i < data.size(); i++) {
                JSONObject inp = new JSONObject();
                inp.put("biller_input_id", data.get(i).inputId);
                inp.put("biller_input_value", data.get(i).inputValue);
                input.put(inp);
            }
            mBodyObject.put("input", input);
            mBodyObject.put("customer_mobile", mobile);
            mBody = mBodyObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBody;
    }
}
