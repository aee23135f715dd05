package app.aeps.util;

import android.util.Log;

import app.ui.util.UiHelper;

import c.b.b.t;
import c.b.b.u;
import c.b.b.v;

//maps request errors to a user message and passes it to the callback
public final class ApiErrorListener implements c.b.b.q.a_2 {

    public final ApiCallback callback;

    public ApiErrorListener(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(v volleyError) {
        // Stays empty when the error matches none of the types below.
        String message = "";

        if (volleyError instanceof c.b.b.k_2) {
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (volleyError instanceof t) {
            message = "The server could not be found. Please try again after some time!!";
        } else if (volleyError instanceof c.b.b.a_2) {
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (volleyError instanceof c.b.b.n) {
            message = "Parsing error! Please try again after some time!!";
        } else if (volleyError instanceof c.b.b.m) {
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (volleyError instanceof u) {
            message = "Connection TimeOut! Please check your internet connection.";
        }
        // Logs the type-based message before a response body can replace it.
        UiHelper.logErrorTwo("onErrorResponse: ", message, RequestSender.tag);

        // A non-null body always overrides the type-based message and is decoded with the platform
        // default charset.
        if (volleyError.b != null && volleyError.b.b != null) {
            String json = new String(volleyError.b.b);
            Log.e(RequestSender.tag, "onErrorResponse: " + json);
            message = ServiceResponseParser.getErrorMessage(json);
        }

        // Without a callback the message is only logged.
        if (callback != null)
            callback.onError(message);
    }
}
