package app.api;

import android.util.Log;

import app.ui.util.UiHelper;
import c.b.b.t;
import c.b.b.u;
import c.b.b.v;

/**
 * Turns a failed request into one message for the callback; error types not matched below give an
 * empty message.
 */
public final class ApiErrorListener implements c.b.b.q.a_2 {
    public final ApiCallback callback;

    public ApiErrorListener(ApiCallback apiCallback) {
        this.callback = apiCallback;
    }

    @Override
    public final void onErrorResponse(v error) {
        String str;
        ApiCallback apiCallback = this.callback;
        if (error instanceof c.b.b.k_2) {
            str = "Cannot connect to Internet...Please check your connection!";
        } else if (error instanceof t) {
            str = "The server could not be found. Please try again after some time!!";
        } else if (error instanceof c.b.b.a_2) {
            str = "Cannot connect to Internet...Please check your connection!";
        } else if (error instanceof c.b.b.n) {
            str = "Parsing error! Please try again after some time!!";
        } else if (error instanceof c.b.b.m) {
            str = "Cannot connect to Internet...Please check your connection!";
        } else if (error instanceof u) {
            str = "Connection TimeOut! Please check your internet connection.";
        } else {
            str = "";
        }
        UiHelper.logError("onErrorResponse: ", str, Constants.TAG);
        // A response body from the server carries a more specific error message.
        c.b.b.l_2 networkResponse = error.b;
        // A body replaces the type-based text entirely, even one with no parsable error, which
        // leaves an empty message.
        if (!(networkResponse == null || networkResponse.b == null)) {
            // The bytes are decoded with the platform default charset.
            String str2 = new String(error.b.b);
            Log.e(Constants.TAG, "onErrorResponse: " + str2);
            str = ResponseParser.getErrorMessage(str2);
        }
        // Without a callback the error is only logged.
        if (apiCallback != null) {
            apiCallback.onError(str);
        }
    }
}
