/*
 * Binds each PayoutRecord to a three-text row. The title joins user name and account number, and
 * the subtitle joins transaction id, date and status, each part separated by two spaces. The value
 * field shows the amount.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.PayoutRecord;
import in.co.gurupay.R;

/**
 * Saving-account report rows: customer and account, transaction id, date and status, and the
 * amount.
 */
public class SavingAccountReportAdapter extends RecyclerView.Adapter<SavingAccountReportAdapter.ReportHolder> {

    public final Context context;
    /**
     * The caller's list itself is kept, not a copy, so the rows follow changes to it once the
     * adapter is notified.
     */
    public final ArrayList<PayoutRecord> items;

    public SavingAccountReportAdapter(Context context, ArrayList<PayoutRecord> items) {
        this.context = context;
        this.items = items;
    }

    public static class ReportHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView subtitle;
        public final TextView value;

        public ReportHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvRowTitle);
            subtitle = itemView.findViewById(R.id.tvRowSubtitle);
            value = itemView.findViewById(R.id.tvRowValue);
        }
    }

    @Override
    public ReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReportHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_title_subtitle, parent, false));
    }

    @Override
    public void onBindViewHolder(ReportHolder holder, int position) {
        PayoutRecord record = items.get(position);
        // String concatenation writes a null field as the text "null".
        holder.title.setText(record.userName + "  " + record.accountNumber);
        holder.subtitle.setText(record.transactionId + "  " + record.date + "  " + record.status);
        holder.value.setText(record.amount);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so onBindViewHolder is never reached with it.
        return items == null ? 0 : items.size();
    }
}
