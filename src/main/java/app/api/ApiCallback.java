/*
 * Callback for API results: onError receives a message text, onSuccess the raw response body.
 */
package app.api;

import app.response.ResponseListener;

public interface ApiCallback extends ResponseListener {
    void onError(String error);

    void onSuccess(String response);
}
