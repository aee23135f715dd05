/*
 * Listener with one method that signals an operation finished, carrying no result.
 */
package app.callbacks;

public interface DoneCallback {

    void onDone();
}
