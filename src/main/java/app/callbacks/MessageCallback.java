/*
 * Listener whose single method onMessage receives one string.
 */
package app.callbacks;

public interface MessageCallback {
    void onMessage(String message);
}
