/*
 * Shows a list of ServiceItem entries as tiles inflated from item_quick_action. onCreateViewHolder
 * inflates a tile, and ServiceViewHolder looks up its container, icon and label once.
 * onBindViewHolder then fills those views for each position. The adapter keeps a reference to the
 * caller's list and does not copy it.
 */
package app.ui.listeners2;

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

import in.co.gurupay.R;
import in.lorvitor.app.activity.ServiceItem;

import java.util.ArrayList;

/**
 * Tiles of the all-services grid. Every entry is a ServiceItem: its icon is tinted with color, its
 * tile filled with backgroundColor and its title shown below the icon.
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> {

    public Context context;
    public ArrayList<Object> items;

    public ServiceAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_quick_action, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder holder, int position) {
        // Entries are stored as Object and cast here, so an entry that is not a ServiceItem throws
        // ClassCastException when its row binds.
        ServiceItem item = (ServiceItem) items.get(position);
        holder.title.setText(item.title);
        holder.icon.setImageResource(item.icon);
        // SRC_ATOP paints the colour only over the icon's opaque pixels, which keeps the icon's
        // shape. Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on anything else; the background line below behaves the same
        // way.
        holder.icon.setColorFilter(Color.parseColor(item.color), PorterDuff.Mode.SRC_ATOP);
        holder.tile.setBackgroundColor(Color.parseColor(item.backgroundColor));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the three views found once per inflated tile, so binding does no view lookups.
     */
    public static class ServiceViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout tile;
        public ImageView icon;
        public TextView title;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            tile = itemView.findViewById(R.id.llQuickAction);
            icon = itemView.findViewById(R.id.imgQuickAction);
            title = itemView.findViewById(R.id.tvQuickAction);
        }
    }
}
