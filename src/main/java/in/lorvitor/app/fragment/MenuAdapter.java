/*
 * Binds a list of menu items to drawer rows. Each row is inflated from row_drawer_menu and gets
 * the item's title and icon. The list given to the constructor is used as it is, so the row count
 * follows its size.
 */
package in.lorvitor.app.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.MenuItem2;

import in.co.gurupay.R;

import java.util.List;

/**
 * Rows of the navigation drawer: each menu item's icon and title. Taps are handled by the
 * drawer's touch listener, not here.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    public final Context context;
    /**
     * Positions handed to onBindViewHolder index straight into this list, so they must stay below
     * its size.
     */
    public final List<MenuItem2> items;

    public MenuAdapter(Context context, List<MenuItem2> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches each row itself; the parent is
        // passed only so the row's layout params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.row_drawer_menu, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        MenuItem2 item = items.get(position);
        holder.title.setText(item.title);
        // iconRes is used as a drawable resource id.
        holder.icon.setImageResource(item.iconRes);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;

        public MenuViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imgMenuIcon);
            title = itemView.findViewById(R.id.tvMenuTitle);
        }
    }
}
