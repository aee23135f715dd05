/*
 * Binds ActionTransaction entries to row_action_transaction rows, copying six string fields
 * straight into six text views with no formatting or click handling. The caller's list is used by
 * reference, so the rows reflect whatever the caller puts in it once the adapter is notified.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;

import app.model.ActionTransaction;

import in.co.gurupay.R;

import java.util.ArrayList;

/**
 * Rows of a transaction list: name and mobile, transaction type and date, amount and remarks.
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.TransactionHolder> {
    public Context context;
    public ArrayList<ActionTransaction> items;

    public ServiceAdapter(Context context, ArrayList<ActionTransaction> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public TransactionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's; attachToRoot is false
        // because RecyclerView adds the row.
        return new TransactionHolder(LayoutInflater.from(context).inflate(R.layout.row_action_transaction, parent, false));
    }

    @Override
    public void onBindViewHolder(TransactionHolder holder, int position) {
        // Every field is set on each bind, so a recycled row never keeps text from the transaction
        // it showed before.
        ActionTransaction item = items.get(position);
        holder.name.setText(item.strName);
        holder.mobile.setText(item.strMobile);
        holder.type.setText(item.strTxnType);
        holder.date.setText(item.strTxnDate);
        holder.amount.setText(item.strAmount);
        holder.remarks.setText(item.strRemarks);
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so the list must not be null.
        return items.size();
    }

    public static class TransactionHolder extends RecyclerView.ViewHolder {
        public MaterialTextView name, mobile, type, date, amount, remarks;

        public TransactionHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtActionTxnName);
            mobile = itemView.findViewById(R.id.txtActionTxnMobile);
            type = itemView.findViewById(R.id.txtActionTxnType);
            date = itemView.findViewById(R.id.txtActionTxnDate);
            amount = itemView.findViewById(R.id.txtActionTxnAmount);
            remarks = itemView.findViewById(R.id.txtActionTxnRemarks);
        }
    }
}
