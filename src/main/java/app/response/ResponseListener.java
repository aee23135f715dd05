/*
 * Restates FlowCallback's two callbacks with renamed parameters and adds no methods of its own.
 */
package app.response;

public interface ResponseListener extends FlowCallback {
    void onSuccess(String strResponse);
    void onError(String strError);
}
