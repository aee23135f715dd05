/*
 * Binds each part of a split transfer to a row_transfer_part row. The adapter keeps the context
 * and list it was given, and RecyclerView asks getItemCount for the row count, creates holders
 * through onCreateViewHolder and fills them by position in onBindViewHolder.
 */
package app.transfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.transfer.model.Transaction;
import in.co.gurupay.R;

/**
 * The parts of a money transfer on its receipt: amount and status of each.
 */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {
    public final Context context;
    public final ArrayList<Transaction> transactions;

    public TransactionAdapter(Context context, ArrayList<Transaction> transactions) {
        this.context = context;
        this.transactions = transactions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_transfer_part, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Transaction transaction = transactions.get(position);
        // The rupee string is followed by the double as Java prints it, so a part of 500 shows the
        // symbol and then 500.0.
        holder.amountText.setText(context.getString(R.string.rupee) + transaction.transferAmount);
        String status = transaction.status == null ? "" : transaction.status;
        // A message equal to the text "null" in any case is dropped. For example, status "Success"
        // with message "Credited" shows "Success - Credited", a null status with "Credited" shows
        // "Credited", and message "NULL" leaves just "Success".
        if (transaction.statusMessage != null && !transaction.statusMessage.equalsIgnoreCase("null")) {
            status = status.isEmpty() ? transaction.statusMessage : status + " - " + transaction.statusMessage;
        }
        holder.statusText.setText(status);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView amountText;
        public final TextView statusText;

        public ViewHolder(View itemView) {
            super(itemView);
            amountText = itemView.findViewById(R.id.tvPartAmount);
            statusText = itemView.findViewById(R.id.tvPartStatus);
        }
    }
}
