/*
 * Binds quick-action tiles to a RecyclerView. Each row inflates item_quick_action, and
 * onBindViewHolder casts the entry at the position to QuickActionItem before setting the label,
 * icon resource, icon tint and tile background. The list is typed as Object, so the cast is the
 * only point where the entry type is checked.
 */
package app.common.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.common.core.entity.QuickActionItem;
import in.co.gurupay.R;

/**
 * Adapter for the dashboard's quick-action grid. Every entry is a QuickActionItem: its icon is
 * tinted with color, its tile filled with backgroundColor and its label shown below the icon.
 */
public class QuickActionAdapter extends RecyclerView.Adapter<QuickActionAdapter.QuickActionViewHolder> {

    public Context context;
    public ArrayList<Object> items;

    public QuickActionAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public QuickActionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_quick_action, parent, false);
        return new QuickActionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuickActionViewHolder holder, int position) {
        // A ClassCastException is thrown here if the entry is not a QuickActionItem.
        QuickActionItem item = (QuickActionItem) items.get(position);
        holder.label.setText(item.label);
        holder.icon.setImageResource(item.iconRes);
        // Color.parseColor throws IllegalArgumentException on a malformed string; for example,
        // "#1E88E5" parses but "1E88E5" without the # fails. SRC_ATOP paints the colour only over
        // the icon's opaque pixels, keeping its shape.
        holder.icon.setColorFilter(Color.parseColor(item.color), PorterDuff.Mode.SRC_ATOP);
        // The same parse rule applies to the tile colour, which replaces the tile's background
        // drawable with a flat colour.
        holder.tile.setBackgroundColor(Color.parseColor(item.backgroundColor));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class QuickActionViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout tile;
        public ImageView icon;
        public TextView label;

        public QuickActionViewHolder(View itemView) {
            super(itemView);
            tile = itemView.findViewById(R.id.llQuickAction);
            icon = itemView.findViewById(R.id.imgQuickAction);
            label = itemView.findViewById(R.id.tvQuickAction);
        }
    }
}
