/*
 * Shows the given pin code strings as rows of row_title_subtitle, filling only the title view. A
 * tapped row is reported to ItemClickCallback by its adapter position, not by value, so the
 * receiver looks the code up in the same list it passed in.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import in.co.gurupay.R;

/**
 * The pin codes offered for the typed digits; a tap reports the position to the callback.
 */
public class PincodeAdapter extends RecyclerView.Adapter<PincodeAdapter.PincodeHolder> {

    /** Told which pin code (by position) was picked. */
    public interface ItemClickCallback {
        /**
         * position is the adapter position at tap time and can be NO_POSITION (-1) if the row was
         * being removed.
         */
        void onItemClick(int position);
    }

    public final Context context;
    public final ArrayList<String> pincodes;
    public final ItemClickCallback callback;

    public PincodeAdapter(Context context, ArrayList<String> pincodes, ItemClickCallback callback) {
        this.context = context;
        this.pincodes = pincodes;
        this.callback = callback;
    }

    public static class PincodeHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public PincodeHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvRowTitle);
        }
    }

    @Override
    public PincodeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PincodeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_title_subtitle, parent, false));
    }

    @Override
    public void onBindViewHolder(final PincodeHolder holder, int position) {
        holder.title.setText(pincodes.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Read at tap time, so the position matches the list after later changes
                    // rather than the one at bind time.
                    callback.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return pincodes == null ? 0 : pincodes.size();
    }
}
