/*
 * Receives payment outcomes: success data, error text, and a completion notice.
 */
package app.response;

import app.pos.ResponseData;

public interface PaymentCallback {
    void onSuccess(ResponseData responseData);
    void onError(String error);
    void onComplete(ResponseData response);
}
