/*
 * A single-choice list of top-up options, where each row shows a name, an icon and a radio button.
 * The radio is checked only on the row whose position equals selectedPosition. A tap on a row or
 * on its radio moves selectedPosition there. Only the old and new rows are redrawn, so exactly one
 * radio stays checked.
 */
package in.lorvitor.app.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.co.gurupay.R;

import java.util.ArrayList;

/**
 * Single-choice list of top-up options. selectedPosition is -1 until the user taps an option.
 */
public class PaymentOptionAdapter extends RecyclerView.Adapter<PaymentOptionAdapter.OptionHolder> {

    public final Context context;
    public final ArrayList<PaymentOption> paymentOptions;
    /**
     * The caller reads this value to learn which option was picked. It is -1 while nothing is
     * chosen.
     */
    public int selectedPosition = -1;

    public PaymentOptionAdapter(Context context, ArrayList<PaymentOption> paymentOptions) {
        this.context = context;
        this.paymentOptions = paymentOptions;
    }

    @NonNull
    @Override
    public OptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OptionHolder(LayoutInflater.from(context).inflate(R.layout.row_payment_option, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final OptionHolder holder, int position) {
        PaymentOption option = paymentOptions.get(position);
        holder.name.setText(option.name);
        holder.icon.setImageResource(option.iconRes);
        // Rows are recycled, so the checked state must be set on every bind, even for unchecked
        // rows. Otherwise a reused row could still show a stale tick.
        holder.radio.setChecked(position == selectedPosition);
        View.OnClickListener select = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: option 2 is selected and the user taps option 0. Then previous is 2 and
                // selectedPosition becomes 0, so rows 2 and 0 rebind and only row 0 ends up
                // checked.
                int previous = selectedPosition;
                // The holder's current position is read at click time, not the bound position,
                // because the row may have moved since it was bound.
                selectedPosition = holder.getAdapterPosition();
                // On the first pick there is no earlier row to clear.
                if (previous != -1) {
                    notifyItemChanged(previous);
                }
                notifyItemChanged(selectedPosition);
            }
        };
        holder.itemView.setOnClickListener(select);
        // The radio is clickable itself, so a tap on it does not reach the row's listener. The
        // same handler is set on both.
        holder.radio.setOnClickListener(select);
    }

    @Override
    public int getItemCount() {
        return paymentOptions.size();
    }

    public static class OptionHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final RadioButton radio;

        public OptionHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imgOptionIcon);
            name = itemView.findViewById(R.id.tvOptionName);
            radio = itemView.findViewById(R.id.rbOption);
        }
    }
}
