/*
 * Extends Volley's StringRequest so that a caller-built JSON string, a params map and a headers
 * map travel with one request. The constructor stores all three as given. Volley later calls
 * getHeaders, getParams, getBodyContentType and getBody while building the HTTP request, and these
 * read the stored fields.
 */
package app.response;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class ApiRequest extends StringRequest {

    public final String body;
    /**
     * Returned unchanged by getParams and never converted into the body here.
     */
    public final Map params;

    /**
     * Changes the caller's headers map in place. Authorization (the stored user token) is added
     * only when absent, while the other two headers are overwritten on every call.
     */
    @Override
    public Map getHeaders() {
        if (!headers.containsKey("Authorization")) {
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
        }
        headers.put("x-data-enc-cred", "HMYsKFYyiwKHadigPUVhcMLYXLS02IuH+ZzsDcRuX7+QnzGom+i7F4JnuuT/EIA1");
        headers.put("Content-Type","application/json");
        // Only header names are logged, not their values.
        for (Object key : headers.keySet()) {
            Log.e(ApiClient.TAG, "getHeaders: " + key + " ");
        }
        return headers;
    }

    /**
     * This is the same map object the caller passed in. Because getHeaders writes into it, the
     * caller's map also gains these headers once the request is sent.
     */
    public final Map headers;

    public ApiRequest(int method, String url, Response.Listener<String> listener,
                      Response.ErrorListener errorListener, String body, Map params, Map headers) {
        super(method, url, listener, errorListener);
        this.body = body;
        this.params = params;
        this.headers = headers;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // Stays null when no body string was given, so no bytes are produced.
        byte[] body = null;
        try {
            String bodyString = this.body;
            if (bodyString != null) {
                body = bodyString.getBytes("utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            // If this branch is reached, the body stays null.
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", this.body, "utf-8");
        }

        return body;
    }

}
