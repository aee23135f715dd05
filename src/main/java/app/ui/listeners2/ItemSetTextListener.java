/*
 * Item callback that writes the delivered item's text into PaymentStatusScreen's text view,
 * replacing whatever it showed.
 */
package app.ui.listeners2;

import app.callbacks.ItemCallback;
import app.model.ItemModel;

public class ItemSetTextListener implements ItemCallback {

    public final PaymentStatusScreen owner;

    public ItemSetTextListener(PaymentStatusScreen paymentStatusScreen) {
        this.owner = paymentStatusScreen;
    }

    @Override
    public void onItem(ItemModel item) {
        owner.textView.setText(item.text);
    }
}
