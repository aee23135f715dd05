/*
 * Casts each successful Volley response to String, logs it and passes it to the stored callback's
 * onSuccess.
 */
package app.aeps.util;

import android.util.Log;

//Success listener
public final class ApiResponseListener implements com.android.volley.Response.Listener {
    public final ApiCallback callback;

    public ApiResponseListener(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object result) {
        String response = (String) result;
        // Exceptions thrown by onSuccess are caught and printed here, not passed back to Volley.
        try {
            Log.e("API Response : ", response);
            if (callback != null)
                callback.onSuccess(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
