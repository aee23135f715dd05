package app.response;

/**
 * Receives the outcome of a request flow: the response body or the error message.
 */
public interface FlowCallback {
    void onSuccess(String response);

    void onError(String message);
}
