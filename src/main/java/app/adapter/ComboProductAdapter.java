/*
 * Binds each combo product at its position into a row inflated from the combo item layout, and the
 * holder looks up the row's views once. The adapter holds the caller's list, fragment manager and
 * callback by reference. Each Buy now tap builds a fresh details sheet with that same callback and
 * a Bundle describing the tapped combo.
 */
package app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.AppConstants;
import app.callbacks.DoneCallback;
import app.model.ComboProduct;
import app.ui.listeners2.ServiceDetailsFragment;
import in.co.gurupay.R;

/**
 * Adapter for the combo products on sale: name, products included, price and icon of each combo.
 * "Buy now" opens the combo's details sheet; the callback is told when that sheet closes, so the
 * list can be loaded again.
 */
public class ComboProductAdapter extends RecyclerView.Adapter<ComboProductAdapter.ComboViewHolder> {

    public Context context;
    public ArrayList<ComboProduct> products;
    public FragmentManager fragmentManager;
    public DoneCallback callback;

    public ComboProductAdapter(Context context, ArrayList<ComboProduct> products, FragmentManager fragmentManager, DoneCallback callback) {
        this.context = context;
        // This list is read at bind time and for the count, so changes to it show only after the
        // adapter is notified.
        this.products = products;
        this.fragmentManager = fragmentManager;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ComboViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combo_product, parent, false);
        return new ComboViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ComboViewHolder holder, int position) {
        // This is final so the click listener below can capture it; each bind captures the product
        // that is at this position now.
        final ComboProduct product = products.get(position);
        holder.name.setText(product.comboName);
        holder.products.setText(product.productNames);
        // The rupee string and the amount's text are joined with no separator between them.
        holder.amount.setText(context.getString(R.string.rupee) + product.amount);
        if (product.icon != null && !product.icon.isEmpty()) {
            // The icon address goes through resolveUrl, so when the server property is set, images
            // come from that server too.
            Glide.with(context).load(AppConstants.resolveUrl(product.icon)).into(holder.icon);
        } else {
            // Holders are recycled, so a combo without an icon must cancel any pending load and
            // clear the image left by an earlier combo. Otherwise that image would show on this
            // row.
            Glide.with(context).clear(holder.icon);
            holder.icon.setImageDrawable(null);
        }
        holder.buyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceDetailsFragment sheet = new ServiceDetailsFragment(callback);
                Bundle args = new Bundle();
                // A sheet opened from this list is always told the product is a combo not yet
                // bought. The Bundle keys are case-sensitive, including the capital P of Product.
                args.putBoolean("isCombo", true);
                args.putBoolean("isAlreadyPurchased", false);
                args.putParcelable("Product", product);
                sheet.setArguments(args);
                sheet.show(fragmentManager, ServiceDetailsFragment.class.getSimpleName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public static class ComboViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name, products, amount;
        public Button buyNow;

        public ComboViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imgComboIcon);
            name = itemView.findViewById(R.id.tvComboName);
            products = itemView.findViewById(R.id.tvComboProducts);
            amount = itemView.findViewById(R.id.tvComboAmount);
            buyNow = itemView.findViewById(R.id.btnComboBuyNow);
        }
    }
}
