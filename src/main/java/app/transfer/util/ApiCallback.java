package app.transfer.util;

import app.response.ResponseListener;

/**
 * Callback of a transfer request sent through app.response.ApiClient: the response body or the
 * error message.
 */
public interface ApiCallback extends ResponseListener {
    void onSuccess(String result);

    void onError(String error);
}
