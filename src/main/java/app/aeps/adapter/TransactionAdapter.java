/*
 * Lists Transaction2 entries in row_label_value and gives every row a Complain action. Binding
 * writes type, bank, id and date in the label, and amount and status in the value. It then wires
 * the complain view to open RaiseComplaintActivity with the row's transaction id. The result is
 * requested from the static TransactionsFragment.activity rather than from context, so that field
 * must hold a live activity before any row is tapped.
 */
package app.aeps.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.co.gurupay.R;

import app.aeps.ui.TransactionsFragment;
import app.model.Transaction2;
import app.ui.util.UiHelper;
import in.lorvitor.app.aeps.activity.RaiseComplaintActivity;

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
        holder.label.setText(item.transactionType + " | " + item.bankName + "\nTxn ID : " + item.transactionId + "\n" + item.dateTime);
        holder.value.setText("Rs." + item.amount + "\n" + item.status);
        // Complain on a row raises an AEPS (service 7) complaint on that transaction; the result comes back to the
        // host activity under request code 100.
        holder.complain.setVisibility(View.VISIBLE);
        holder.complain.setOnClickListener(v -> {
            Intent intent = new Intent(context, RaiseComplaintActivity.class);
            Bundle bundle = UiHelper.buildStringBoolBundle("complaintType", String.valueOf(7), "isService", true);
            // The transaction id comes from the item captured when the listener is made. A
            // recycled holder gets a new listener with its new item on the next bind.
            bundle.putString("transactionId", item.transactionId);
            intent.putExtras(bundle);
            TransactionsFragment.activity.startActivityForResult(intent, 100);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public TextView value;
        public View complain;

        public RowHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.txtLabel);
            value = itemView.findViewById(R.id.txtValue);
            // This is the complain view that the bind step always makes visible.
            complain = itemView.findViewById(R.id.row_complain);
        }
    }
}
