/*
 * Sends one HTTP request through Volley and reports the outcome to a ResponseListener from
 * app.response. When the device has no network, it only shows a toast and the listener is never
 * called. Otherwise it builds a StringRequest with a UTF-8 JSON body and headers written into the
 * caller's map. It gives the request a single 40-second attempt and adds it to a queue fetched
 * once from app.response.ApiClient and kept in a static field. Successes pass the raw string to
 * onSuccess; failures pass a user-facing message to onError, taken from the error body when there
 * is one.
 */
package app.print.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import app.bbps.BbpsRequestBuilder;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;

public class ApiClient {
    //Volley RequestQueue instance for api client
    public static RequestQueue requestQueue;
    /**
     * Tag used for the error-body and header-name log lines below.
     */
    public static String logTag = "p";

    public static void sendRequest(Context context, final String url, int method
            , final String body, final Map<String, String> params, final Map headers
            , final ResponseListener listener) {
        // Offline path: only a toast is shown, and the listener gets neither onSuccess nor
        // onError.
        if (BbpsRequestBuilder.isNetworkAvailable(context)) {
            Request<String> stringRequest = new StringRequest(method, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Exceptions thrown by the listener's onSuccess are caught and printed
                            // here rather than propagating out of the Volley callback.
                            try {
                                Log.e("API Response : ", response);
                                if (listener != null)
                                    listener.onSuccess(response);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Stays empty for any VolleyError subtype not matched below, and that
                            // empty string reaches onError unless a response body replaces it.
                            String message = "";
                            if (error instanceof NetworkError) {
                                message = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof ServerError) {
                                message = "The server could not be found. Please try again after some time!!";
                            } else if (error instanceof AuthFailureError) {
                                message = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof ParseError) {
                                message = "Parsing error! Please try again after some time!!";
                            } else if (error instanceof NoConnectionError) {
                                message = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof TimeoutError) {
                                message = "Connection TimeOut! Please check your internet connection.";
                            }


                            // Logs the category message before any response body overrides it.
                            UiHelper.logErrorTwo("onErrorResponse: ", message, logTag);
                            //checking response for error message
                            if (error.networkResponse != null && error.networkResponse.data != null) {
                                String responseBody = new String(error.networkResponse.data);
                                Log.e(logTag, "onErrorResponse: " + responseBody);
                                message = ResponseParser.getErrorMessage(responseBody);
                            }
                            // With a null listener the error is only logged.
                            if (listener != null)
                                listener.onError(message);
                        }
                    }) {
                @Override
                public byte[] getBody() {

                    try {
                        // A null body sends no request body. Every Java platform must support
                        // UTF-8, so the catch is not expected to run.
                        return body == null ? null : body.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
                        return null;
                    }
                }

                //request parameters
                @Override
                public Map<String, String> getParams() {

                    return params;
                }


                //volley default method to set header
                @Override
                public Map getHeaders() {
                    // headers is the caller's map, mutated in place, so it must be non-null and
                    // mutable. An Authorization value supplied by the caller is kept, and the
                    // default is added only when the key is absent.
                    if (!headers.containsKey("Authorization")) {
                        headers.put("Authorization", "Bearer null");
                    }
                    String xDataCred = "YOUR_X_DATA_ENC_CRED";
                    // These two headers are overwritten on every getHeaders call, replacing any
                    // caller values.
                    headers.put("x-data-enc-cred", xDataCred);
                    headers.put("Content-Type", "application/json");

                    // Only header names are logged, not their values.
                    Set<String> keys = headers.keySet();
                    for (Object key:keys
                         ) {
                        Log.e(logTag, "getHeaders: "+key+" " );
                    }

                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    // Matches the UTF-8 encoding used in getBody.
                    return "application/json; charset=utf-8";
                }
            };
            // 40000 ms timeout, 0 retries and backoff multiplier 1.0 give exactly one attempt. A
            // server silent for 40 s yields a TimeoutError and the "Connection TimeOut" message.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(40000, 0,
                    1.0f);
            stringRequest.setRetryPolicy(retryPolicy);
            // The queue is created on the first call and reused; being static, it is shared by
            // every caller.
            if (requestQueue == null) {
                requestQueue = app.response.ApiClient.getRequestQueue(context);
            }
            requestQueue.add(stringRequest);
        } else {
            Toast.makeText(context, "No Internet Connection Found", Toast.LENGTH_SHORT).show();
        }
    }
}
