/*
 * Turns a Volley request failure into a user-facing message and hands it to the stored callback's
 * onError. A message is first chosen from the error's class and logged. If the failure carries a
 * response body, the message parsed from that body replaces it.
 */
package app.aeps.util;

import android.util.Log;

import app.ui.util.UiHelper;

import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

//maps request errors to a user message and passes it to the callback
public final class ApiErrorListener implements com.android.volley.Response.ErrorListener {

    public final ApiCallback callback;

    public ApiErrorListener(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        String message = "";

        // The checks run in this order and the first matching class wins; any other error type
        // keeps the initial value of message.
        if (volleyError instanceof com.android.volley.NetworkError) {
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (volleyError instanceof ServerError) {
            message = "The server could not be found. Please try again after some time!!";
        } else if (volleyError instanceof com.android.volley.AuthFailureError) {
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (volleyError instanceof com.android.volley.ParseError) {
            message = "Parsing error! Please try again after some time!!";
        } else if (volleyError instanceof com.android.volley.NoConnectionError) {
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (volleyError instanceof TimeoutError) {
            message = "Connection TimeOut! Please check your internet connection.";
        }
        UiHelper.logErrorTwo("onErrorResponse: ", message, RequestSender.tag);

        // A server body takes precedence: it is decoded with the platform default charset, logged
        // and parsed, and the class-based message is discarded.
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            String json = new String(volleyError.networkResponse.data);
            Log.e(RequestSender.tag, "onErrorResponse: " + json);
            message = ServiceResponseParser.getErrorMessage(json);
        }

        // With no callback, the error is only logged.
        if (callback != null)
            callback.onError(message);
    }
}
