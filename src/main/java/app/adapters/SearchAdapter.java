/*
 * Binds CardTransaction entries to item_card_transaction rows and switches between the full list
 * and a search result held in shown. SearchFilter builds the matches off the UI thread in
 * performFiltering and installs them on the UI thread in publishResults, which notifies the whole
 * list. There are no click handlers. The only code that clears shown is a search with an empty
 * query.
 */
package app.adapters;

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

import app.model.CardTransaction;
import in.co.gurupay.R;

/**
 * Adapter for card (micro-ATM) transactions: amount, status, card, RRN and date of each. The rows
 * shown can be narrowed with SearchFilter, which matches transaction id, RRN, card number, status
 * or customer mobile; an empty query shows every transaction again.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.TransactionViewHolder> {

    public Context context;
    /** Every transaction; the filter reads from here. */
    public ArrayList<CardTransaction> transactions;
    /** The transactions a search left, or null while no search narrows the list. */
    public ArrayList<CardTransaction> shown;

    public SearchAdapter(Context context, ArrayList<CardTransaction> transactions) {
        this.context = context;
        this.transactions = transactions;
    }

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_transaction, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position) {
        // With shown null, position indexes the full list; during a search it indexes the filtered
        // list. getItemCount makes the same choice, so the two always agree.
        CardTransaction transaction = (shown == null ? transactions : shown).get(position);
        // The R.string.rupee text is followed directly by the amount, with no space, and the
        // amount's text is shown unchanged.
        holder.amount.setText(context.getString(R.string.rupee) + transaction.amount);
        holder.status.setText(transaction.status);
        holder.card.setText(transaction.cardNumber);
        holder.rrn.setText(transaction.rrnNumber);
        holder.date.setText(transaction.date);
    }

    @Override
    public int getItemCount() {
        return (shown == null ? transactions : shown).size();
    }

    public class SearchFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Trimmed and lower-cased with Locale.ROOT, so " 4521 " becomes "4521" and matching
            // does not depend on the device language.
            String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
            ArrayList<CardTransaction> matches = new ArrayList<>();
            for (CardTransaction t : transactions) {
                // A transaction is kept if any of the five fields contains the query, so one
                // string of digits can match an RRN, a card number or a mobile number at once.
                if (query.isEmpty() || contains(t.transactionId, query) || contains(t.rrnNumber, query)
                        || contains(t.cardNumber, query) || contains(t.status, query) || contains(t.customerMobile, query)) {
                    matches.add(t);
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
            // The empty check is made again on the constraint, so an empty search sets shown to
            // null and the rows come from transactions itself rather than a copy of it.
            shown = query.isEmpty() ? null : (ArrayList<CardTransaction>) results.values;
            notifyDataSetChanged();
        }

        private boolean contains(String value, String query) {
            // Null fields never match.
            return value != null && value.toLowerCase(Locale.ROOT).contains(query);
        }
    }

    public static class TransactionViewHolder extends RecyclerView.ViewHolder {
        public TextView amount, status, card, rrn, date;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            amount = itemView.findViewById(R.id.tvCardTxnAmount);
            status = itemView.findViewById(R.id.tvCardTxnStatus);
            card = itemView.findViewById(R.id.tvCardTxnCard);
            rrn = itemView.findViewById(R.id.tvCardTxnRrn);
            date = itemView.findViewById(R.id.tvCardTxnDate);
        }
    }
}
