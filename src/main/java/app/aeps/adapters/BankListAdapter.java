/*
 * Shows banks with logo and name, and filters them by name. The constructor keeps the caller's
 * list as allBanks and copies it into banks. onBindViewHolder and getItemCount read banks, while
 * BankNameFilter always searches allBanks and, on the main thread, replaces banks with the matches
 * and redraws. Each filter run therefore starts from the full list instead of narrowing the
 * previous result.
 */
package app.aeps.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.textview.MaterialTextView;

import in.co.gurupay.R;

import app.model.BankItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The full AEPS bank list with logo and name. banks holds the rows shown, which BankNameFilter
 * narrows to the names containing the search text; allBanks keeps every bank.
 */
public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.BankHolder> {
    public Context context;
    public List<BankItem> allBanks;
    public List<BankItem> banks;

    public BankListAdapter(Context context, List<BankItem> banks) {
        this.context = context;
        this.allBanks = banks;
        // A separate copy, so replacing banks never touches the caller's list held in allBanks.
        this.banks = new ArrayList<>(banks);
    }

    @Override
    public BankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BankHolder(LayoutInflater.from(context).inflate(R.layout.row_bank_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BankHolder holder, int position) {
        BankItem bank = banks.get(position);
        holder.name.setText(bank.bankName);
        // A missing or empty logo url shows the bundled ic_bank image instead of loading through
        // Glide.
        if (bank.bankLogo != null && !bank.bankLogo.isEmpty()) {
            Glide.with(context).load(bank.bankLogo).into(holder.logo);
        } else {
            holder.logo.setImageResource(R.drawable.ic_bank);
        }
    }

    @Override
    public int getItemCount() {
        return banks.size();
    }

    /**
     * Case-insensitive match on the bank name; an empty query shows every bank again.
     */
    public class BankNameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<BankItem> matches = new ArrayList<>();
            // A null constraint becomes an empty query. For example, "  SBI " is trimmed and
            // lowercased to "sbi", which matches a bank named "State Bank SBI". A bank with a null
            // name is kept only when the query is empty.
            String query = constraint == null ? "" : constraint.toString().trim().toLowerCase();
            for (BankItem bank : allBanks) {
                if (query.isEmpty() || (bank.bankName != null && bank.bankName.toLowerCase().contains(query))) {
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
            // results.values is the matches list built in performFiltering, so the cast holds.
            banks = (List<BankItem>) results.values;
            notifyDataSetChanged();
        }
    }

    public static class BankHolder extends RecyclerView.ViewHolder {
        public ImageView logo;
        public MaterialTextView name;

        public BankHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.imgBankLogo);
            name = itemView.findViewById(R.id.txtBankName);
        }
    }
}
