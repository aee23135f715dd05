/*
 * Shared item-click listener, reached through INSTANCE. Clicks arrive through ItemClickSupport but
 * change no state, whatever the position.
 */
package app.ui.listeners2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.response.ItemClickSupport;

public final class NoOpItemClickListener implements ItemClickSupport.OnItemClickListener {
    public static final NoOpItemClickListener INSTANCE = new NoOpItemClickListener();

    @Override
    public final void onItemClick(RecyclerView parent, int position, View view) {
        String tag = ComboProductFragment.TAG;
    }
}
