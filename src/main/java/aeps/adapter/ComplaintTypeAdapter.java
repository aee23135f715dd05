/*
 * Shows a list of ComplaintType objects in a RecyclerView, one row_bottom_sheet_item row per type
 * with the type's name in its txtItemName view. The adapter keeps the caller's list itself, not a
 * copy, so later changes to that list appear only after the caller notifies the adapter.
 */
package aeps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;

import in.co.gurupay.R;

import aeps.model.ComplaintType;

import java.util.ArrayList;

/**
 * Rows of the Aadhaar Pay complaint types bottom sheet, one name per row; clicks are handled through
 * ItemClickSupport by the sheet.
 */
public class ComplaintTypeAdapter extends RecyclerView.Adapter<ComplaintTypeAdapter.ItemHolder> {
    public Context context;
    /**
     * Both the row count and each bound name are read straight from this list.
     */
    public ArrayList<ComplaintType> items;

    public ComplaintTypeAdapter(Context context, ArrayList<ComplaintType> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the row itself, while parent
        // still supplies its layout parameters.
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.row_bottom_sheet_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Holders are reused for other positions, so the name is set again on every bind.
        holder.name.setText(items.get(position).name);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the text view once when the row is created, so binds do not search the view tree
     * again.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public MaterialTextView name;

        public ItemHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtItemName);
        }
    }
}
