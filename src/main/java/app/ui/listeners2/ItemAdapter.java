/*
 * Turns a list of ItemModel into RecyclerView rows, each inflating the shared bottom sheet row
 * layout and showing the model's text in txtItemName. The adapter keeps the list it is given, not
 * a copy, so the owner's later changes to that list show after a notify call.
 */
package app.ui.listeners2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;

import app.model.ItemModel;

import in.co.gurupay.R;

import java.util.ArrayList;

/**
 * One line per item with the item's text; clicks are handled through ItemClickSupport
 * (ItemClickListener5).
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemHolder> {
    public Context context;
    public ArrayList<ItemModel> items;

    public ItemAdapter(Context context, ArrayList<ItemModel> items) {
        this.context = context;
        // Stored by reference and read by both getItemCount and onBindViewHolder, so it must not
        // be null.
        this.items = items;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.row_bottom_sheet_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // RecyclerView only asks for positions below getItemCount, that is below items.size().
        holder.name.setText(items.get(position).text);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public MaterialTextView name;

        public ItemHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtItemName);
        }
    }
}
