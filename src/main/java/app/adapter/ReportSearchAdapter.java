/*
 * Binds BankDetail accounts to item_bank_account rows and switches between the full list and a
 * search result held in shown. ReportSearchFilter builds the matches off the UI thread in
 * performFiltering and installs them in publishResults, which runs on the UI thread and notifies
 * the whole list. refresh drops any search result. Clicks and long clicks report an account's
 * index in the full list, even while a filtered list is on screen.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import app.model.BankDetail;
import in.co.gurupay.R;

/**
 * Adapter for the user's bank accounts on the wallet withdraw screen. The rows shown can be
 * narrowed with ReportSearchFilter, which matches bank name, account name, account number or IFSC;
 * an empty query shows every account again.
 */
public class ReportSearchAdapter extends RecyclerView.Adapter<ReportSearchAdapter.AccountViewHolder> {

    /**
     * Used for both clickListener and longClickListener; position is the account's index in
     * accounts, not its row in the list shown.
     */
    public interface OnAccountClickListener {
        void onAccountClick(BankDetail account, int position);
    }

    public Context context;
    /** Every account; the filter reads from here. */
    public ArrayList<BankDetail> accounts;
    /** The accounts a search left, or null while no search narrows the list. */
    public ArrayList<BankDetail> shown;
    public OnAccountClickListener clickListener;
    public OnAccountClickListener longClickListener;

    public ReportSearchAdapter(Context context, ArrayList<BankDetail> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @NonNull
    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_account, parent, false);
        return new AccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AccountViewHolder holder, int position) {
        // The source is chosen on each bind: with shown null, position indexes accounts; during a
        // search it indexes the filtered list, as getItemCount does.
        final BankDetail account = (shown == null ? accounts : shown).get(position);
        holder.bankName.setText(account.bankName);
        holder.accountName.setText(account.accountName);
        holder.accountNumber.setText(account.accountNumber);
        holder.ifsc.setText(account.ifsc);
        // Only accounts with selected set get the label; the others get empty text, so a recycled
        // row does not keep an earlier account's label.
        holder.status.setText(account.selected ? "Accepting payments" : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // indexOf searches the full list by equals, so if a filter puts the third account
                // in row 0, the listener gets 2; it gets -1 if the account has left accounts since
                // this bind.
                if (clickListener != null) clickListener.onAccountClick(account, accounts.indexOf(account));
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false with no listener leaves the long press unconsumed; returning
                // true stops it here.
                if (longClickListener == null) return false;
                longClickListener.onAccountClick(account, accounts.indexOf(account));
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return (shown == null ? accounts : shown).size();
    }

    /**
     * Shows every account again after the list was reloaded.
     */
    public void refresh() {
        shown = null;
        notifyDataSetChanged();
    }

    public class ReportSearchFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Trimmed and lower-cased with Locale.ROOT, so " Acc " becomes "acc" and matching
            // ignores case and the device language.
            String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
            ArrayList<BankDetail> matches = new ArrayList<>();
            for (BankDetail account : accounts) {
                // An account is kept if any one of the four fields contains the query; an empty
                // query keeps every account.
                if (query.isEmpty() || contains(account.bankName, query) || contains(account.accountName, query)
                        || contains(account.accountNumber, query) || contains(account.ifsc, query)) {
                    matches.add(account);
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
            String query = constraint == null ? "" : constraint.toString().trim();
            // The empty check is made again on the constraint, so an empty query sets shown to
            // null and the rows come from accounts itself rather than a copy.
            shown = query.isEmpty() ? null : (ArrayList<BankDetail>) results.values;
            notifyDataSetChanged();
        }

        private boolean contains(String value, String query) {
            // Null fields never match, so an account with no IFSC can be found only through its
            // other fields.
            return value != null && value.toLowerCase(Locale.ROOT).contains(query);
        }
    }

    public static class AccountViewHolder extends RecyclerView.ViewHolder {
        public TextView bankName, accountName, accountNumber, ifsc, status;

        public AccountViewHolder(View itemView) {
            super(itemView);
            bankName = itemView.findViewById(R.id.tvAccountBankName);
            accountName = itemView.findViewById(R.id.tvAccountName);
            accountNumber = itemView.findViewById(R.id.tvAccountNumber);
            ifsc = itemView.findViewById(R.id.tvAccountIfsc);
            status = itemView.findViewById(R.id.tvAccountStatus);
        }
    }
}
