/*
 * Reacts to a tap on a RecyclerView row by reading the entry at the tapped position from the
 * fragment's items; nothing else happens.
 */
package app.transfer.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.print.ui.RecyclerItemClickSupport;

public final class ReceiptItemClickListener implements RecyclerItemClickSupport.OnItemClickListener {
    public final DateOfBirthFragment fragment;

    @Override // app.transfer.util.RecyclerClickSupport.OnItemClickListener
    public final void onItemClick(RecyclerView recyclerView, int position, View view) {
        this.fragment.items.get(position);
    }

    public ReceiptItemClickListener(DateOfBirthFragment dateOfBirthFragment) {
        this.fragment = dateOfBirthFragment;
    }
}
