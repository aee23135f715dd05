/*
 * Binds a list of BillDetailItem rows into a RecyclerView. Each row inflates row_bill_detail and
 * copies the item's label and value into two TextViews. The list is kept by reference, not copied,
 * so a caller that changes it must notify the adapter itself.
 */
package app.client.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.client.core.ui.model.BillDetailItem;
import in.co.gurupay.R;

/**
 * The label and value rows of a bill receipt.
 */
public class BillDetailsAdapter extends RecyclerView.Adapter<BillDetailsAdapter.ViewHolder> {
    public final Context context;
    public final ArrayList<BillDetailItem> items;

    public BillDetailsAdapter(Context context, ArrayList<BillDetailItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_bill_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position must stay below getItemCount; changing the list without notifying the adapter
        // can let the position run past its end.
        BillDetailItem item = items.get(position);
        holder.labelText.setText(item.label);
        holder.valueText.setText(item.value);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView labelText;
        public final TextView valueText;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder, so binding only sets text; if the layout
            // lacks either ID, the field stays null and binding throws.
            labelText = itemView.findViewById(R.id.tvBillDetailLabel);
            valueText = itemView.findViewById(R.id.tvBillDetailValue);
        }
    }
}
