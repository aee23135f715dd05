/*
 * Sends one JSON request through a shared Volley queue, or tells the user there is no connection.
 * When NetworkUtils reports a network, it builds an anonymous StringRequest whose overrides supply
 * the UTF-8 body, the params and the headers. It routes success and failure to ApiResponseListener
 * and ApiErrorListener, both wrapping the same callback, and queues the request. The queue comes
 * from app.response.ApiClient on first use and is reused from a static field after that. When
 * offline nothing is sent; a toast and an error status dialog appear instead.
 */
package app.aeps.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.core.NetworkUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class RequestSender {

    /**
     * Null until the first online send fills it; after that every caller shares it.
     */
    public static RequestQueue requestQueue;

    public static void sendJsonRequest(final Context context, String url, int method, final String body,
                                       final Map<String, String> params, Map headers, final ApiCallback callback) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            StringRequest jsonObjectRequest = new StringRequest(
                    method, url,
                    new ApiResponseListener(callback),
                    new ApiErrorListener(callback)
            ) {
                @Override
                public byte[] getBody() {
                    try {
                        // A null body sends no bytes, and an encoding failure is logged and also
                        // yields no bytes.
                        return body == null ? null : body.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
                        return null;
                    }
                }

                @Override
                public Map<String, String> getParams() {
                    return params;
                }

                @Override
                public Map getHeaders() {
                    // Edits the caller's map in place, so headers must be non-null. A missing
                    // Authorization entry gets the placeholder bearer value, and Content-Type is
                    // always overwritten with application/json.
                    if (!headers.containsKey("Authorization"))
                        headers.put("Authorization", "Bearer  null");
                    headers.put("Content-Type", "application/json");
                    for (Object key : headers.keySet()) {
                        // the bearer token is not written to the log
                        Object value = "Authorization".equals(key) ? "<hidden>" : headers.get(key);
                        Log.e(tag, "getHeaders: " + key + " - " + value + " ");
                    }
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

            };
            // One attempt only: a 20000 ms timeout and zero retries, so the backoff multiplier
            // never comes into play.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    20 * 1000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
            if (requestQueue == null)
                requestQueue = app.response.ApiClient.getRequestQueue(context);
            requestQueue.add(jsonObjectRequest);
        } else {
            Toast.makeText(context, "No Internet Connection Found", Toast.LENGTH_SHORT).show();
            UiUtils.showStatusDialog(context, "", "No Internet Connection Found", "error");
        }
    }

    /**
     * Log tag that getHeaders uses.
     */
    public static String tag = "s";
}
