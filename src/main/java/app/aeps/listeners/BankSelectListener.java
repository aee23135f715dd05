/*
 * Returns the tapped bank to the screen that opened the list. The bank id and name go into a
 * result intent with RESULT_OK, and the list activity then finishes. A tap at a position beyond
 * the adapter's list is ignored and the screen stays open.
 */
package app.aeps.listeners;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.aeps.adapters.BankListAdapter;
import app.model.BankItem;
import app.aeps.util.ItemClickSupport;

import in.lorvitor.app.aeps.activity.BankListActivity;

/**
 * Handles bank selection events and returns the chosen bank to the caller.
 */
public final class BankSelectListener implements ItemClickSupport.OnItemClickListener {
    public final BankListActivity activity;

    @Override
    public final void onItemClick(RecyclerView recyclerView, int position, View view) {
        BankListActivity activity = this.activity;
        BankListAdapter adapter = activity.adapter;
        BankItem bank;
        // Guards against a stale position, e.g. position 5 when only 5 banks (indices 0 to 4)
        // remain.
        if (position >= adapter.banks.size()) {
            return;
        } else {
            bank = adapter.banks.get(position);
        }
        Intent intent = new Intent();
        intent.putExtra("bank_id", bank.bankId);
        intent.putExtra("bank_name", bank.bankName);
        Log.e("BankListActivity", "onItemClicked: BankId " + bank.bankId);
        Log.e("BankListActivity", "onItemClicked: BankName " + bank.bankName);
        // The result is set before finish() so the caller receives it in onActivityResult.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public BankSelectListener(BankListActivity activity) {
        this.activity = activity;
    }
}
