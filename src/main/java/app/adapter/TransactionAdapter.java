/*
 * Fills the three text views of row_title_subtitle from each Beneficiary entry. Two fields joined
 * by two spaces go in the title and two more in the subtitle, and the value view shows the amount
 * with two decimals. No clicks are handled, and the caller's list is used without copying.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import app.model.Beneficiary;
import in.co.gurupay.R;

/**
 * Wallet deposit and withdrawal transactions (ResponseParser.parseDeposits, parseWithdrawals2): the pay
 * mode and transaction id, date and status, and the amount.
 */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionHolder> {

    public final Context context;
    public final ArrayList<Beneficiary> items;

    public TransactionAdapter(Context context, ArrayList<Beneficiary> items) {
        this.context = context;
        this.items = items;
    }

    public static class TransactionHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView subtitle;
        public final TextView value;

        public TransactionHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvRowTitle);
            subtitle = itemView.findViewById(R.id.tvRowSubtitle);
            value = itemView.findViewById(R.id.tvRowValue);
        }
    }

    @Override
    public TransactionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TransactionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_title_subtitle, parent, false));
    }

    @Override
    public void onBindViewHolder(TransactionHolder holder, int position) {
        Beneficiary item = items.get(position);
        // Pay mode and transaction id share the title, separated by two spaces.
        holder.title.setText(item.payModeName + "  " + item.transactionId);
        holder.subtitle.setText(item.tranDate + "  " + item.statusName);
        // Locale.US keeps a dot as the decimal separator whatever the device language; for
        // example, 1500 shows as 1500.00 and 99.999 rounds to 100.00.
        holder.value.setText(String.format(Locale.US, "%.2f", item.amount));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }
}
