/*
 * Callback pair: onSuccess receives the response text, onError a message.
 */
package app.print.ui;

public interface ResponseListener {
    void onSuccess(String response);

    void onError(String msg);
}
