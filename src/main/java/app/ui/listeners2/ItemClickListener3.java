/*
 * A single shared item-click listener whose callback does nothing.
 */
package app.ui.listeners2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.response.ItemClickSupport;

public final class ItemClickListener3 implements ItemClickSupport.OnItemClickListener {
    /**
     * Created once when the class loads; it holds no state, so one object can serve every list.
     */
    public static final ItemClickListener3 instance = new ItemClickListener3();

    @Override
    public final void onItemClick(RecyclerView recyclerView, int position, View v) {
        // Item clicks trigger no action here.
    }
}
