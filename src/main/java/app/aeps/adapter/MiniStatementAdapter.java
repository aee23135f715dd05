/*
 * Shows Statement entries in the shared row_label_value layout. onBindViewHolder puts the entry's
 * id and title on two lines in the label, and its date and amount, joined by a space, in the
 * value. RowHolder finds both text views once per inflated row, and the count follows the list
 * given to the constructor, which is not copied.
 */
package app.aeps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.co.gurupay.R;

import app.model.Statement;

import java.util.ArrayList;

/**
 * Rows of a mini statement: date and narration on the left, amount and debit/credit type on the right.
 */
public class MiniStatementAdapter extends RecyclerView.Adapter<MiniStatementAdapter.RowHolder> {
    public Context context;
    public ArrayList<Statement> items;

    public MiniStatementAdapter(Context context, ArrayList<Statement> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.row_label_value, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Statement item = items.get(position);
        // A null id or title prints as "null", because string concatenation turns null into that
        // text.
        holder.label.setText(item.id + "\n" + item.title);
        holder.value.setText(item.date + " " + item.amount);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public TextView value;

        public RowHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.txtLabel);
            value = itemView.findViewById(R.id.txtValue);
        }
    }
}
