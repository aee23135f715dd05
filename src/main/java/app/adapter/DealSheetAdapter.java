/*
 * Lists charge rows for a deal sheet from the caller's list. Each row is inflated from the deal
 * sheet item layout and the holder finds its three text views once; each bind then copies the
 * charge type, amount range and discount of the item at that position.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.AepsCharge;
import in.co.gurupay.R;

/**
 * Adapter for one service's deal sheet: for each charge its type, the amount range it applies to
 * and the discount given.
 */
public class DealSheetAdapter extends RecyclerView.Adapter<DealSheetAdapter.DealViewHolder> {

    public Activity activity;
    /**
     * The list is not copied, and it must be non-null because getItemCount reads its size.
     */
    public ArrayList<AepsCharge> deals;

    public DealSheetAdapter(Activity activity, ArrayList<AepsCharge> deals) {
        this.activity = activity;
        this.deals = deals;
    }

    @NonNull
    @Override
    public DealViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deal_sheet, parent, false);
        return new DealViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DealViewHolder holder, int position) {
        AepsCharge deal = deals.get(position);
        holder.chargeType.setText(deal.chargeType);
        holder.amountRange.setText(deal.amountRange);
        // Passing the value through String.valueOf keeps setText on its text overload; a bare int
        // would be read as a string resource id.
        holder.discount.setText(String.valueOf(deal.discount));
    }

    @Override
    public int getItemCount() {
        return deals.size();
    }

    public static class DealViewHolder extends RecyclerView.ViewHolder {
        public TextView chargeType, amountRange, discount;

        public DealViewHolder(View itemView) {
            super(itemView);
            chargeType = itemView.findViewById(R.id.tvDealChargeType);
            amountRange = itemView.findViewById(R.id.tvDealAmountRange);
            discount = itemView.findViewById(R.id.tvDealDiscount);
        }
    }
}
