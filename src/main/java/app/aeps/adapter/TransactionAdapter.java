package app.aeps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.co.gurupay.R;

import app.model.Transaction2;

import java.util.ArrayList;

/**
 * The user's recent AEPS transactions: type, bank, id and date on the left, amount and status on the right.
 */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.RowHolder> {
    public Context context;
    public ArrayList<Transaction2> items;

    public TransactionAdapter(Context context, ArrayList<Transaction2> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.row_label_value, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Transaction2 item = items.get(position);
        holder.label.setText(item.transactionType + " | " + item.bankName + "\\nTxn ID : " + item.transactionId + "\\n" + item.dateTime);
        holder.value.setText("Rs." + item.amount + "\\n" + item.status);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public TextView value;

        public RowHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.txtLabel);
            value = itemView.findViewById(R.id.txtValue);
        }
    }
}
