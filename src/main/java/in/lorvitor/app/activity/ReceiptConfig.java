/*
 * Adapter that binds each StatementEntry into a row of date, service with transaction type, signed
 * amount, running balance and remark. It keeps the list reference it was given, so after its owner
 * changes that list, a notifyDataSetChanged call makes the rows follow. Both the count and every
 * bind read that same list.
 */
package in.lorvitor.app.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.StatementEntry;

import in.co.gurupay.R;

import java.util.ArrayList;

/**
 * Rows of the ledger report: each statement entry's date, service, type, debit or credit, balance
 * and remark. The list is shared with LedgerReportScreen, which refills it in place.
 */
public class ReceiptConfig extends RecyclerView.Adapter<ReceiptConfig.StatementHolder> {

    public final Context context;
    public final ArrayList<StatementEntry> entries;

    public ReceiptConfig(Context context, ArrayList<StatementEntry> entries) {
        this.context = context;
        this.entries = entries;
    }

    @NonNull
    @Override
    public StatementHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context passed at construction, not the parent's context.
        return new StatementHolder(LayoutInflater.from(context).inflate(R.layout.row_ledger_entry, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StatementHolder holder, int position) {
        StatementEntry entry = entries.get(position);
        holder.date.setText(entry.date);
        holder.type.setText(entry.serviceName + " " + entry.transactionType);
        // An entry counts as a debit only when dr is non-null, non-empty and not exactly the text
        // "0". For example, dr "150" shows "- 150", while dr "0" or "" falls through to credit and
        // shows "+ " followed by cr.
        boolean debit = entry.dr != null && !entry.dr.isEmpty() && !"0".equals(entry.dr);
        holder.amount.setText(debit ? "- " + entry.dr : "+ " + entry.cr);
        // The running balance goes in the detail line, after the "Balance: " prefix.
        holder.detail.setText("Balance: " + entry.balance);
        holder.remarks.setText(entry.remark);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    public static class StatementHolder extends RecyclerView.ViewHolder {
        public final TextView date, type, amount, detail, remarks;

        /**
         * Finds the five text views once per inflated row, so onBindViewHolder only sets text.
         */
        public StatementHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.tvEntryDate);
            type = itemView.findViewById(R.id.tvEntryType);
            amount = itemView.findViewById(R.id.tvEntryAmount);
            detail = itemView.findViewById(R.id.tvEntryDetail);
            remarks = itemView.findViewById(R.id.tvEntryRemarks);
        }
    }
}
