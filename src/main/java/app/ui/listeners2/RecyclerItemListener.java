package app.ui.listeners2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.response.ItemClickSupport;

/**
 * Row-click handler for the complaint search list.
 */
public final class RecyclerItemListener implements ItemClickSupport.OnItemClickListener {

    public final ComplaintSearchFragment fragment;

    public RecyclerItemListener(ComplaintSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(RecyclerView recyclerView, int position, View v) {
        // position must be within items, or get throws.
        fragment.items.get(position);
    }
}
