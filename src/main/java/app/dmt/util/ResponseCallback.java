package app.dmt.util;

import app.response.ResponseListener;

/**
 * Callback of a request sent through app.response.ApiClient: the response body or the error
 * message.
 */
public interface ResponseCallback extends ResponseListener {
    void onSuccess(String response);

    void onError(String error);
}
