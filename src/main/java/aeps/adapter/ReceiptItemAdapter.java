/*
 * Shows ReceiptItem rows as label and value pairs in a RecyclerView, inflating row_label_value for
 * each row. The adapter keeps the caller's list, not a copy, so rows change only when the caller
 * edits that list and notifies the adapter.
 */
package aeps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.co.gurupay.R;

import aeps.model.ReceiptItem;

import java.util.ArrayList;

/**
 * The rows of the Aadhaar Pay receipt (bank, mobile, RRN, Aadhaar number, balance).
 */
public class ReceiptItemAdapter extends RecyclerView.Adapter<ReceiptItemAdapter.RowHolder> {
    public Context context;
    /**
     * Both the row count and each bound title and value are read straight from this list.
     */
    public ArrayList<ReceiptItem> items;

    public ReceiptItemAdapter(Context context, ArrayList<ReceiptItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself, while parent still
        // supplies its layout parameters.
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.row_label_value, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // Both texts are set on every bind because a recycled holder still shows the previous
        // row's title and value.
        ReceiptItem item = items.get(position);
        holder.label.setText(item.title);
        holder.value.setText(item.value);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds both text views once when the row is created, so binds do not search the view tree
     * again.
     */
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
