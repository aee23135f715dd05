/*
 * Holds two lists: allItems, the full list given at construction, and items, the filtered list
 * bound to rows. BankFilter scans allItems in performFiltering, and publishResults swaps in the
 * result and redraws. Binding and filtering both use bankName and fall back to name when it is
 * null.
 */
package in.lorvitor.app.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BankInfo2;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Bank rows of BankListScreen. items is what is shown; BankFilter narrows it to the banks whose
 * name contains the search text (case-insensitive), and an empty text shows every bank again.
 */
public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.BankHolder> {

    public final Context context;
    public final ArrayList<BankInfo2> allItems;
    public ArrayList<BankInfo2> items;

    public BankListAdapter(Context context, ArrayList<BankInfo2> banks) {
        this.context = context;
        // A null list becomes an empty one, so counts and filtering still work. A non-null list is
        // kept by reference, so changes the caller makes show up on the next filter run.
        this.allItems = banks == null ? new ArrayList<BankInfo2>() : banks;
        // items is a separate copy, so replacing it during filtering never touches allItems.
        this.items = new ArrayList<>(this.allItems);
    }

    @NonNull
    @Override
    public BankHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BankHolder(LayoutInflater.from(context).inflate(R.layout.row_bank_name, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BankHolder holder, int position) {
        BankInfo2 bank = items.get(position);
        holder.name.setText(bank.bankName != null ? bank.bankName : bank.name);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class BankFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<BankInfo2> matches = new ArrayList<>();
            // The query is trimmed and lowercased with Locale.ROOT, as the names are, so " hdfc"
            // matches "HDFC Bank".
            String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
            for (BankInfo2 bank : allItems) {
                String name = bank.bankName != null ? bank.bankName : bank.name;
                // A bank whose bankName and name are both null appears only when the query is
                // empty.
                if (query.isEmpty() || (name != null && name.toLowerCase(Locale.ROOT).contains(query))) {
                    matches.add(bank);
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Takes the list built in performFiltering; a full notifyDataSetChanged is needed
            // because any row may have changed.
            items = (ArrayList<BankInfo2>) results.values;
            notifyDataSetChanged();
        }
    }

    public static class BankHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public BankHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvBankName);
        }
    }
}
