package app.ui.listeners2;

import app.callbacks.ItemCallback;
import app.callbacks.OfflineCallback;
import app.model.ItemModel;

/**
 * The offline request form's OfflineCallback. It is made anew for each view, so it always points
 * at the fragment instance that owns the current fields. The deposit mode sheet reports the picked
 * transfer mode through it.
 */
public class OfflineResponseCallback implements OfflineCallback, ItemCallback {
    public final OfflineRequestFragment owner;

    public OfflineResponseCallback(OfflineRequestFragment offlineRequestFragment) {
        this.owner = offlineRequestFragment;
    }

    @Override
    public void onItem(ItemModel item) {
        owner.itemModel = item;
        OfflineRequestFragment.transferModeField.setText(item.text);
    }
}
