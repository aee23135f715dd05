/*
 * Receives clicks on items in the owner's list through ItemClickSupport and reads
 * adapterOwner.items at the clicked position.
 */
package app.ui.listeners2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.response.ItemClickSupport;

public final class ItemClickListener4 implements ItemClickSupport.OnItemClickListener {
    public final ComplaintScreen adapterOwner;

    public ItemClickListener4(ComplaintScreen adapterOwner) {
        this.adapterOwner = adapterOwner;
    }

    @Override
    public final void onItemClick(RecyclerView parent, int position, View view) {
        adapterOwner.items.get(position);
    }
}
