/*
 * Receives RecyclerView item clicks for CreateQrFragment and looks up the clicked position in the
 * owner's items list.
 */
package app.payment.link;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.print.ui.RecyclerItemClickSupport;

public final class ItemClickListener implements RecyclerItemClickSupport.OnItemClickListener {
    public final CreateQrFragment owner;

    public ItemClickListener(CreateQrFragment owner) {
        this.owner = owner;
    }

    @Override // app.dmt.util.RecyclerItemClickSupport.OnItemClickListener
    public final void onItemClick(RecyclerView recyclerView, int i, View view) {
        // Position i indexes owner.items directly, so that list must match what the adapter shows.
        owner.items.get(i);
    }
}
