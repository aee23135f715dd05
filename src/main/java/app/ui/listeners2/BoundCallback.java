/*
 * Holds an OfflineRequestFragment and implements EmptyCallback with no methods of its own.
 */
package app.ui.listeners2;

import app.callbacks.EmptyCallback;

public class BoundCallback implements EmptyCallback {
    public final OfflineRequestFragment owner;

    public BoundCallback(OfflineRequestFragment offlineRequestFragment) {
        this.owner = offlineRequestFragment;
    }
}
