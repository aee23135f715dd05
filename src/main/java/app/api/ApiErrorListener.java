/*
 * Volley error listener that turns a failed request into one message for the ApiCallback. It first
 * picks a generic text from the VolleyError subclass and logs it, then, if the failure carried a
 * response body, logs that body and replaces the text with the result of
 * ResponseParser.getErrorMessage before calling onError.
 */
package app.api;

import android.util.Log;

import app.ui.util.UiHelper;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public final class ApiErrorListener implements Response.ErrorListener {
    public final ApiCallback callback;

    public ApiErrorListener(ApiCallback apiCallback) {
        this.callback = apiCallback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        String message;
        ApiCallback apiCallback = this.callback;
        // Checks run in order and the first matching subclass wins, so an error type that extends
        // one checked earlier gets the earlier branch's text.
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
        } else {
            // Any other VolleyError leaves the generic text empty.
            message = "";
        }
        UiHelper.logError("onErrorResponse: ", message, Constants.TAG);
        // A response body from the server carries a more specific error message.
        NetworkResponse networkResponse = error.networkResponse;
        // With a body present, the parsed text always replaces the generic one, even when
        // getErrorMessage returns "" because the body is not a non-200 envelope with an error
        // block.
        if (!(networkResponse == null || networkResponse.data == null)) {
            // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
            String body = new String(error.networkResponse.data);
            Log.e(Constants.TAG, "onErrorResponse: " + body);
            message = ResponseParser.getErrorMessage(body);
        }
        // Without a callback the error is only logged.
        if (apiCallback != null) {
            apiCallback.onError(message);
        }
    }
}
