/*
 * Fills the three text views of the row_title_subtitle layout from each BankAccount. Nothing is
 * clickable, and the list given to the constructor is shown as it is, without copying.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.BankAccount;
import in.co.gurupay.R;

/**
 * Bank accounts found by a search: bank name, account holder, account number and IFSC.
 */
public class ResultsAdapter extends RecyclerView.Adapter<ResultsAdapter.ResultHolder> {

    public final ArrayList<BankAccount> items;
    public final Context context;

    public ResultsAdapter(ArrayList<BankAccount> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public static class ResultHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView subtitle;
        public final TextView value;

        public ResultHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvRowTitle);
            subtitle = itemView.findViewById(R.id.tvRowSubtitle);
            value = itemView.findViewById(R.id.tvRowValue);
        }
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context; attachToRoot false leaves adding the row to
        // RecyclerView.
        return new ResultHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_title_subtitle, parent, false));
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, int position) {
        BankAccount account = items.get(position);
        holder.title.setText(account.bankName);
        // Holder name and account number share the subtitle, separated by two spaces; string
        // concatenation turns a null part into the text "null".
        holder.subtitle.setText(account.accountName + "  " + account.accountNumber);
        holder.value.setText(account.ifscCode);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }
}
