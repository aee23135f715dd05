/*
 * Listener whose single method onItem receives one ItemModel.
 */
package app.callbacks;

import app.model.ItemModel;

public interface ItemCallback {

    void onItem(ItemModel item);
}
