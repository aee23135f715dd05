/*
 * Binds relations into rows that reuse the deposit-mode item layout and its single text view, so
 * relation rows look like deposit-mode rows. Each bind sets only the relation text of the item at
 * that position.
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

import app.model.ListItem;
import in.co.gurupay.R;

/**
 * Adapter for the relations offered in the relationship sheet; each row shows one relation.
 */
public class DataAdapter extends RecyclerView.Adapter<DataAdapter.RelationViewHolder> {

    public Context context;
    /**
     * The caller's list is held by reference and must be non-null, because getItemCount calls size
     * on it.
     */
    public ArrayList<ListItem> items;

    public DataAdapter(Context context, ArrayList<ListItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RelationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deposit_mode, parent, false);
        return new RelationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RelationViewHolder holder, int position) {
        holder.label.setText(items.get(position).relation);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RelationViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public RelationViewHolder(View itemView) {
            super(itemView);
            // This id comes from the deposit-mode layout inflated above, so changing that layout
            // changes these rows too.
            label = itemView.findViewById(R.id.tvDepositMode);
        }
    }
}
