package app.api;

/**
 * onError may receive an empty string; onSuccess receives the raw body.
 */
public interface ApiCallback {
    void onError(String str);

    void onSuccess(String str);
}
