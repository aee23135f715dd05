/*
 * Returns the tapped bank from BankListScreen to the activity that started it: the row position
 * picks an item from the adapter's list, the item goes into a result Intent under "SelBank", and
 * the screen finishes with RESULT_OK.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import in.lorvitor.app.activity.BankListAdapter;
import app.model.BankInfo2;
import app.response.ItemClickSupport;

import in.lorvitor.app.activity.BankListScreen;

public final class BankSelectListener implements ItemClickSupport.OnItemClickListener {
    public final BankListScreen screen;

    public BankSelectListener(BankListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemClick(RecyclerView recyclerView, int position, View view) {
        BankListAdapter adapter = screen.adapter;
        // A position at or past the end of the list yields a null extra rather than an exception;
        // with three items, position 3 gives null.
        BankInfo2 selectedBank = position >= adapter.items.size() ? null : adapter.items.get(position);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("SelBank", selectedBank);
        screen.setResult(android.app.Activity.RESULT_OK, resultIntent);
        screen.finish();
    }
}
