/*
 * Turns a list of label/value items into two-column rows. The holder finds both text views once in
 * the detail row layout, and each bind writes the label and value of the item at that position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.DetailItem;
import in.co.gurupay.R;

/**
 * Adapter for the label/value rows of a receipt (bank name, account number, RRN ...).
 */
public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailViewHolder> {

    public Context context;
    /**
     * This is the caller's list itself, and the rows follow its order. It must be non-null,
     * because getItemCount reads its size.
     */
    public ArrayList<DetailItem> items;

    public DetailAdapter(Context context, ArrayList<DetailItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_row, parent, false);
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailViewHolder holder, int position) {
        // Both views are set on every bind, so a recycled row never keeps the previous item's
        // text.
        DetailItem item = items.get(position);
        holder.label.setText(item.label);
        holder.value.setText(item.value);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class DetailViewHolder extends RecyclerView.ViewHolder {
        public TextView label, value;

        public DetailViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tvDetailLabel);
            value = itemView.findViewById(R.id.tvDetailValue);
        }
    }
}
