/*
 * ArrayAdapter that renders EmiDetails entries into rows of the emi_details layout. getView
 * inflates a row only when no recycled view is offered, caching its five TextViews in a ViewHolder
 * stored as the view's tag. Recycled rows reuse that holder, so most calls only rebind text.
 */
package app.pos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.co.gurupay.R;

import java.util.ArrayList;

// EMI details adapter for the list
public class EmiDetailsAdapter extends ArrayAdapter<EmiDetails> {

    public EmiDetailsAdapter(Context context, ArrayList<EmiDetails> details) {
        super(context, R.layout.emi_details, details);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EmiDetails emiRow = getItem(position);
        View result;
        ViewHolder viewHolder;

        // A null convertView means no row is available for reuse; inflating with attachToRoot
        // false leaves attaching the row to the parent list.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            result = inflater.inflate(R.layout.emi_details, parent, false);
            viewHolder.tenure = (TextView) result.findViewById(R.id.tv_emi_tenure);
            viewHolder.bankInterestRate = (TextView) result.findViewById(R.id.tv_bank_interest_rate);
            viewHolder.monthlyInstallments = (TextView) result.findViewById(R.id.tv_monthly_installments);
            viewHolder.cashbackAmount = (TextView) result.findViewById(R.id.tv_cashbackAmt);
            viewHolder.totalAmount = (TextView) result.findViewById(R.id.tv_total_amount);
            result.setTag(viewHolder);
        } else {
            // The cast relies on each recycled view having been inflated here, since only those
            // rows carry a ViewHolder tag.
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // Tenure is the only field given a suffix; for example "12" displays as "12 months", while
        // the other fields show their strings as given.
        viewHolder.tenure.setText(emiRow.tenure + " months");

        viewHolder.bankInterestRate.setText(emiRow.bankInterestRate);

        viewHolder.monthlyInstallments.setText(String.valueOf(emiRow.monthlyInstallments));

        viewHolder.cashbackAmount.setText(emiRow.cashbackAmount);
        viewHolder.totalAmount.setText(emiRow.totalAmount);
        return result;
    }

    /**
     * Caches the row's TextViews so rebinding skips findViewById lookups.
     */
    public static class ViewHolder {
        public TextView tenure;
        public TextView bankInterestRate;
        public TextView monthlyInstallments;
        public TextView cashbackAmount;
        public TextView totalAmount;
    }
}
