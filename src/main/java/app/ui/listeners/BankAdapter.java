/*
 * Lists bank names in a RecyclerView and narrows them with a text filter. The adapter keeps a
 * fixed master list and a displayed list. The filter builds a fresh list from the master on each
 * query and swaps it in as the displayed list. Because of this, earlier searches never shrink what
 * later searches can find.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BankInfo;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Bank rows of ChooseBankScreen. banks is what is shown; BankNameFilter narrows it to the banks
 * whose name contains the search text (case-insensitive), and an empty text shows all again.
 */
public class BankAdapter extends RecyclerView.Adapter<BankAdapter.BankHolder> {

    public final Context context;
    /**
     * The master list is never changed by filtering, and a null input becomes an empty list.
     */
    public final ArrayList<BankInfo> allBanks;
    public ArrayList<BankInfo> banks;

    public BankAdapter(Context context, ArrayList<BankInfo> banks) {
        this.context = context;
        this.allBanks = banks == null ? new ArrayList<BankInfo>() : banks;
        // The displayed list is a separate copy, so replacing it during filtering leaves allBanks
        // intact.
        this.banks = new ArrayList<>(this.allBanks);
    }

    @NonNull
    @Override
    public BankHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BankHolder(LayoutInflater.from(context).inflate(R.layout.row_bank_name, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BankHolder holder, int position) {
        holder.name.setText(banks.get(position).bankName);
    }

    @Override
    public int getItemCount() {
        return banks.size();
    }

    public class BankNameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<BankInfo> matches = new ArrayList<>();
            // The query is trimmed and lower-cased with Locale.ROOT, so " state " matches "State
            // Bank of X".
            String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
            for (BankInfo bank : allBanks) {
                // Banks with a null name appear only when the query is empty.
                if (query.isEmpty() || (bank.bankName != null && bank.bankName.toLowerCase(Locale.ROOT).contains(query))) {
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
            // Filter runs this step on the main thread, so swapping the list and notifying here
            // keeps RecyclerView updates off the worker thread.
            banks = (ArrayList<BankInfo>) results.values;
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
