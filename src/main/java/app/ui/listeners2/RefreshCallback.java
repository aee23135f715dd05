/*
 * When the awaited work reports done, reloads the owner's combos by calling loadCombos.
 */
package app.ui.listeners2;

import app.callbacks.DoneCallback;

public class RefreshCallback implements DoneCallback {
    public final ComboProductFragment owner;

    public RefreshCallback(ComboProductFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        String TAG = ComboProductFragment.TAG;
        owner.loadCombos();
    }
}
