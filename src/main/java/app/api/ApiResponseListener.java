package app.api;

import android.util.Log;

public final class ApiResponseListener implements com.android.volley.Response.Listener {
    public final ApiCallback callback;

    public ApiResponseListener(ApiCallback apiCallback) {
        this.callback = apiCallback;
    }

    @Override
    public final void onResponse(Object obj) {
        ApiCallback apiCallback = this.callback;
        // The cast sits outside the try, so a non-String response propagates to the caller.
        String str = (String) obj;
        // Exceptions thrown by the callback are caught and printed here.
        try {
            Log.e("API Response : ", str);
            if (apiCallback != null) {
                apiCallback.onSuccess(str);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
