/*
 * Handles a tap on a row of the complaint list by looking up the complaint at the tapped position
 * in ComplaintFragment's complaints collection.
 */
package app.ui.listeners2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.response.ItemClickSupport;

public final class ItemClickListener6 implements ItemClickSupport.OnItemClickListener {
    public ItemClickListener6(ComplaintFragment complaintFragment) {
        this.owner = complaintFragment;
    }

    public final ComplaintFragment owner;

    @Override
    public final void onItemClick(RecyclerView recyclerView, int position, View view) {
        this.owner.complaints.get(position);
    }
}
