/*
 * Callback pair that receives either a response string or an error message.
 */
package app.aeps.util;

public interface ApiCallback {
    void onSuccess(String response);

    void onError(String message);
}
