/*
 * Binds recharge plans to single-text rows for the plan sheet. The list is held by reference, so
 * the rows follow whatever the caller puts in it once the adapter is notified. Each row shows one
 * formatted line per plan.
 */
package app.ui.listeners2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;

import app.model.RechargePlan;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of the plan sheet: amount, category and talk time of each recharge plan.
 */
public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanHolder> {
    public Context context;
    public ArrayList<RechargePlan> plans;

    public PlanAdapter(Context context, ArrayList<RechargePlan> plans) {
        this.context = context;
        this.plans = plans;
    }

    @Override
    public PlanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlanHolder(LayoutInflater.from(context).inflate(R.layout.row_bottom_sheet_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PlanHolder holder, int position) {
        RechargePlan plan = plans.get(position);
        // Locale.US keeps the dot as the decimal mark. Price 199.0, category Talktime and talk
        // time 10 give "Rs. 199  Talktime  (talk time 10.00)". The price is rounded to a whole
        // number, and a null category leaves an empty gap between the two spaces.
        holder.name.setText(String.format(Locale.US, "Rs. %.0f  %s  (talk time %.2f)", plan.price,
                plan.category == null ? "" : plan.category, plan.talkTime));
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    public static class PlanHolder extends RecyclerView.ViewHolder {
        public MaterialTextView name;

        public PlanHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtItemName);
        }
    }
}
