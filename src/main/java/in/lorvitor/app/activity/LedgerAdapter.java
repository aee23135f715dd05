/*
 * Binds khata ledger entries to rows in list order. The adapter keeps the caller's list itself,
 * not a copy, so changes to that list appear only after the caller notifies the adapter.
 */
package in.lorvitor.app.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.LedgerEntry2;

import in.co.gurupay.R;

import java.util.ArrayList;

/**
 * Rows of a khata account's ledger: date, type, amount, service or mode, and remarks of each
 * entry, in the order the server sent them.
 */
public class LedgerAdapter extends RecyclerView.Adapter<LedgerAdapter.EntryHolder> {

    public final Context context;
    /**
     * This is the same list object the caller passed in. getItemCount and onBindViewHolder read it
     * directly.
     */
    public final ArrayList<LedgerEntry2> entries;

    public LedgerAdapter(Context context, ArrayList<LedgerEntry2> entries) {
        this.context = context;
        this.entries = entries;
    }

    @NonNull
    @Override
    public EntryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EntryHolder(LayoutInflater.from(context).inflate(R.layout.row_ledger_entry, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EntryHolder holder, int position) {
        LedgerEntry2 entry = entries.get(position);
        holder.date.setText(entry.txnDate);
        holder.type.setText(entry.transactionType);
        holder.amount.setText(entry.amount);
        // A non-empty service wins; otherwise the mode is shown. For example, service "" and mode
        // "Cash" shows "Cash". A null mode shows an empty detail.
        String detail = entry.service != null && !entry.service.isEmpty() ? entry.service : entry.mode;
        holder.detail.setText(detail);
        holder.remarks.setText(entry.remarks);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    /**
     * Looks up the five row views once per row view, so binding only sets text.
     */
    public static class EntryHolder extends RecyclerView.ViewHolder {
        public final TextView date, type, amount, detail, remarks;

        public EntryHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.tvEntryDate);
            type = itemView.findViewById(R.id.tvEntryType);
            amount = itemView.findViewById(R.id.tvEntryAmount);
            detail = itemView.findViewById(R.id.tvEntryDetail);
            remarks = itemView.findViewById(R.id.tvEntryRemarks);
        }
    }
}
