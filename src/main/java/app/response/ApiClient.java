package app.response;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.AppConstants;
import app.core.NetworkUtils;

/**
 * Sends the app's JSON string requests through one shared Volley queue. The answer goes to the
 * listener's onSuccess; a failure goes to onError with a user-facing message (the server's own
 * error message when the reply has a body). A 401 reply ends the session (SessionErrorListener).
 */
public class ApiClient {

    public static final String TAG = "ApiClient";

    /** Shared Volley queue for every request the app sends. */
    private static RequestQueue requestQueue;

    /** Application context the queue was made with; the uploads use it. */
    private static Context appContext;

    /**
     * The one queue the app uses. Its HurlStack passes every address through
     * AppConstants.resolveUrl, so a configured server stands in for the app's hosts.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            appContext = context.getApplicationContext();
            requestQueue = Volley.newRequestQueue(context.getApplicationContext(),
                    new HurlStack(AppConstants::resolveUrl));
        }
        return requestQueue;
    }

    /**
     * Sends body (UTF-8 JSON, may be null) with the given method (Request.Method code) to url.
     * Headers are completed in the caller's map (Authorization when absent, x-data-enc-cred,
     * Content-Type). With no network only a toast appears and the listener is not called.
     */
    public static void request(Context context, String url, int method, String body,
                               Map params, Map headers, final ResponseListener listener) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Exceptions thrown by the listener are printed here, so they never
                    // propagate back into Volley.
                    try {
                        Log.e("API Response : ", response);
                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            Request<String> stringRequest = new ApiRequest(method, url, responseListener,
                    new SessionErrorListener(context, listener), body, params, headers);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, 1.0f));
            getRequestQueue(context).add(stringRequest);
        } else {
            Toast.makeText(context, "No Internet Connection Found", Toast.LENGTH_SHORT).show();
        }
    }

    public static void sendRequest(Context context, String url, int method, String body,
                                   Map params, Map headers, ResponseListener listener) {
        request(context, url, method, body, params, headers, listener);
    }

    public static void send(Context context, String url, int method, String body,
                            Map params, Map headers, ResponseListener listener) {
        request(context, url, method, body, params, headers, listener);
    }

    public static void get(Context context, String url, int method, String body,
                           Map params, Map headers, ResponseListener listener) {
        request(context, url, method, body, params, headers, listener);
    }

    public static void post(Context context, String url, int method, String body,
                            Map params, Map headers, ResponseListener listener) {
        request(context, url, method, body, params, headers, listener);
    }

    public static void postRequest(Context context, String url, int method, String body,
                                   Map params, Map headers, ResponseListener listener) {
        request(context, url, method, body, params, headers, listener);
    }

    public static void makeRequest(Context context, String url, int method, String body,
                                   Map params, Map headers, ResponseListener listener) {
        request(context, url, method, body, params, headers, listener);
    }

    public ApiClient() {
    }

    /**
     * Uploads file (through the application context of the earlier requests) as a multipart POST (part partName, content type image/jpeg) with the given
     * headers; the answer or the error message goes to listener like request's.
     */
    public void upload(String url, File file, long size, String partName,
                       HashMap<String, String> headers, final ResponseListener listener) {
        Context context = appContext;
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("API Response : ", response);
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        FileUploadRequest uploadRequest = new FileUploadRequest(url, new SessionErrorListener(context, listener),
                responseListener, file, size, null, headers, partName, null);
        uploadRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 0, 1.0f));
        getRequestQueue(context).add(uploadRequest);
    }

    public void uploadFile(String url, File file, long size, String partName,
                           HashMap<String, String> headers, ResponseListener listener) {
        upload(url, file, size, partName, headers, listener);
    }
}
