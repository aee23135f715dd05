/*
 * Shows a list of KeyValue pairs as label and value rows in a RecyclerView. Each row inflates
 * row_label_value, RowHolder looks up its two text views once, and binding writes the pair's key
 * on the left and its value on the right. The constructor keeps the list it is given without
 * copying it, so a caller that changes that list must notify the adapter itself.
 */
package app.aeps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.co.gurupay.R;

import app.model.KeyValue;

import java.util.ArrayList;

/**
 * The label and value rows of an AEPS receipt (BC name, bank, RRN, balance ...).
 */
public class BillDetailAdapter extends RecyclerView.Adapter<BillDetailAdapter.RowHolder> {
    public Context context;
    public ArrayList<KeyValue> items;

    public BillDetailAdapter(Context context, ArrayList<KeyValue> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row view to the parent
        // itself.
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.row_label_value, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // The position always lies within getItemCount, which is the size of this same list.
        KeyValue item = items.get(position);
        holder.label.setText(item.key);
        holder.value.setText(item.value);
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
