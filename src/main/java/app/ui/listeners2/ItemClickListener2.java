/*
 * A single shared item-click listener whose onItemClick does nothing, so taps on items where it is
 * registered have no effect.
 */
package app.ui.listeners2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.response.ItemClickSupport;

public final class ItemClickListener2 implements ItemClickSupport.OnItemClickListener {

    public static final ItemClickListener2 INSTANCE = new ItemClickListener2();

    @Override
    public final void onItemClick(RecyclerView recyclerView, int position, View itemView) {
    }
}
