/*
 * Row-tap callback for AepsSupportFragment's list that looks up the complaint at the tapped
 * position. The position indexes complaints directly, so the adapter and that list must stay in
 * the same order.
 */
package app.ui.listeners2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.response.ItemClickSupport.OnItemClickListener;

public final class ItemClickListener implements OnItemClickListener {
    public final AepsSupportFragment fragment;

    public ItemClickListener(AepsSupportFragment aepsSupportFragment) {
        fragment = aepsSupportFragment;
    }

    @Override
    public final void onItemClick(RecyclerView recyclerView, int position, View v) {
        fragment.complaints.get(position);
    }
}
