/*
 * Handles a RecyclerView item click by calling get on the owner's items list with the clicked
 * position.
 */
package app.ui.listeners2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.response.ItemClickSupport;

public final class ItemClickListener5 implements ItemClickSupport.OnItemClickListener {

    public final ItemAdapter owner;

    public ItemClickListener5(ItemAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(RecyclerView recyclerView, int position, View v) {
        this.owner.items.get(position);
    }
}
