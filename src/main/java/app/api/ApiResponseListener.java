/*
 * Volley success listener that casts the response to String, logs it and passes it to the
 * ApiCallback's onSuccess. Exceptions thrown inside onSuccess are caught and printed here.
 */
package app.api;

import android.util.Log;

public final class ApiResponseListener implements com.android.volley.Response.Listener {
    public final ApiCallback callback;

    public ApiResponseListener(ApiCallback apiCallback) {
        this.callback = apiCallback;
    }

    @Override
    public final void onResponse(Object response) {
        ApiCallback apiCallback = this.callback;
        String body = (String) response;
        try {
            Log.e("API Response : ", body);
            if (apiCallback != null) {
                apiCallback.onSuccess(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
