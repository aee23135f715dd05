package app.print.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import c.b.b.a_2;
import c.b.b.f_2;
import c.b.b.k_2;
import c.b.b.m;
import c.b.b.n;
import c.b.b.o;
import c.b.b.p;
import c.b.b.q;
import c.b.b.t;
import c.b.b.u;
import c.b.b.v;
import c.b.b.w;

import app.bbps.BbpsRequestBuilder;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;

public class ApiClient {
    //Volley RequestQueue instance for api client
    public static p requestQueue;
    public static String logTag = "p";

    /**
     * The result goes to the listener, which may be null. With no network, only a toast appears
     * and no callback fires.
     */
    public static void sendRequest(Context context, final String url, int method
            , final String body, final Map<String, String> params, final Map headers
            , final ResponseListener listener) {
        // This is called through a null reference, so isNetworkAvailable must stay static or it
        // will throw.
        if (((BbpsRequestBuilder) null).isNetworkAvailable(context)) {
            o<String> stringRequest = new c.b.b.y.l_2(method, url,
                    new q.b_2<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Exceptions thrown by the listener are caught and printed here, so
                            // they never propagate back into Volley.
                            try {
                                Log.e("API Response : ", response);
                                if (listener != null)
                                    listener.onSuccess(response);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    },
                    new q.a_2() {
                        @Override
                        public void onErrorResponse(v error) {
                            String message = "";
                            // The first matching type sets the message. Unmatched error types
                            // leave it as "".
                            if (error instanceof k_2) {
                                message = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof t) {
                                message = "The server could not be found. Please try again after some time!!";
                            } else if (error instanceof a_2) {
                                message = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof n) {
                                message = "Parsing error! Please try again after some time!!";
                            } else if (error instanceof m) {
                                message = "Cannot connect to Internet...Please check your connection!";
                            } else if (error instanceof u) {
                                message = "Connection TimeOut! Please check your internet connection.";
                            }


                            c.b.a.a.a_2.j("onErrorResponse: ", message, logTag);
                            //checking response for error message
                            if (error.b != null && error.b.b != null) {
                                // new String(bytes) decodes using the platform default charset.
                                String responseBody = new String(error.b.b);
                                Log.e(logTag, "onErrorResponse: " + responseBody);
                                message = ResponseParser.getErrorMessage(responseBody);
                            }
                            if (listener != null)
                                listener.onError(message);
                        }
                    }) {
                @Override
                public byte[] getBody() {

                    try {
                        // A null body sends no payload. Otherwise the body is encoded as UTF-8,
                        // matching getBodyContentType.
                        return body == null ? null : body.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        w.e("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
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
                    // Writes into the caller's map, so headers must be non-null and mutable.
                    // Authorization is added only when absent, while the other two keys are always
                    // overwritten.
                    if (!headers.containsKey("Authorization")) {
                        headers.put("Authorization", "Bearer null");
                    }
                    String xDataCred = "YOUR_X_DATA_ENC_CRED";
                    headers.put("x-data-enc-cred", xDataCred);
                    headers.put("Content-Type", "application/json");

                    Set<String> keys = headers.keySet();
                    for (Object key:keys
                         ) {
                        // Only header names are logged, never their values.
                        Log.e(logTag, "getHeaders: "+key+" " );
                    }

                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            f_2 retryPolicy = new f_2(40000, 0,
                    1.0f);
            stringRequest.setRetryPolicy(retryPolicy);
            // The queue is created once, from the first caller's context, and shared by every
            // later request.
            if (requestQueue == null) {
                requestQueue = b.p.a_2.G(context);
            }
            requestQueue.a(stringRequest);
        } else {
            Toast.makeText(context, "No Internet Connection Found", Toast.LENGTH_SHORT).show();
        }
    }
}
