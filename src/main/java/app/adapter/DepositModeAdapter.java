/*
 * Binds the deposit modes in the caller's list into rows inflated from the deposit-mode item
 * layout, setting only each mode's label. DataAdapter uses the same layout and text view id for
 * its relation rows.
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

import app.model.ItemModel;
import in.co.gurupay.R;

/**
 * Adapter for the deposit modes offered in the deposit-mode sheet; each row shows the mode's
 * label.
 */
public class DepositModeAdapter extends RecyclerView.Adapter<DepositModeAdapter.ModeViewHolder> {

    public Context context;
    /**
     * The list is held by reference, not copied, and must be non-null because getItemCount reads
     * its size.
     */
    public ArrayList<ItemModel> modes;

    public DepositModeAdapter(Context context, ArrayList<ItemModel> modes) {
        this.context = context;
        this.modes = modes;
    }

    @NonNull
    @Override
    public ModeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deposit_mode, parent, false);
        return new ModeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ModeViewHolder holder, int position) {
        holder.label.setText(modes.get(position).label);
    }

    @Override
    public int getItemCount() {
        return modes.size();
    }

    public static class ModeViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public ModeViewHolder(View itemView) {
            super(itemView);
            // DataAdapter's rows share this id, so renaming it in the layout affects both
            // adapters.
            label = itemView.findViewById(R.id.tvDepositMode);
        }
    }
}
