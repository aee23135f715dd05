/*
 * Click listener with no visible effect: onItemClick only reads TransactionsFragment.TAG into a
 * local. One shared INSTANCE serves every caller.
 */
package app.aeps.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.aeps.util.ItemClickSupport;

public final class EmptyClickListener implements ItemClickSupport.OnItemClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onItemClick(RecyclerView recyclerView, int i, View view) {
        String tag = TransactionsFragment.TAG;
    }
}
