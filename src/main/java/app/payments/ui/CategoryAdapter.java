/*
 * Shows payment categories as checkable cards, with at most one highlighted through the shared
 * selectedPosition index. onBindViewHolder draws a row checked, with white title and icon tint,
 * when its position equals selectedPosition, and unchecked in the primary text colour otherwise.
 * It then attaches a CategoryClickListener that moves the selection. Callers read the choice
 * through getSelectedCategory.
 */
package app.payments.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.payment.link.PaymentCategoryFragment;
import app.model2.PriorityTitle;
import app.ui.util.UiHelper;

import in.lorvitor.app.paymentacceptance.activity.PADashboardScreen;
import in.co.gurupay.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {

    public ArrayList<PriorityTitle> categories;
    public String tag = CategoryAdapter.class.getSimpleName();
    public Context context;
    /**
     * Index of the highlighted row. It starts at 0, so the first category counts as chosen before
     * any tap, and -1 is treated as no selection.
     */
    public int selectedPosition = 0;

    public CategoryAdapter(Context context, ArrayList<PriorityTitle> categories) {
        this.context = context;
        this.categories = categories;
    }

    /**
     * Returns null only for -1. Any other index goes straight to categories.get, so it must be in
     * range; for example, the default 0 on an empty list throws IndexOutOfBoundsException.
     */
    public PriorityTitle getSelectedCategory() {
        if (selectedPosition != -1) {
            return categories.get(selectedPosition);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        PriorityTitle category = categories.get(position);

        // There are three cases: no selection unchecks the row, a match checks it, and any other
        // position unchecks it. The comparison uses getAdapterPosition, not the position argument.
        // In each case toggle runs only when the state differs, and setChecked then pins the final
        // state of a recycled card.
        if (holder.adapter.selectedPosition == -1) {
            if (holder.card.isChecked()) {
                holder.card.toggle();
            }
            holder.card.setChecked(false);
            UiHelper.setTextColorForView(holder.adapter.context, R.color.textColorPrimary, holder.title);
            holder.icon.setColorFilter(ContextCompat.getColor(holder.adapter.context, R.color.textColorPrimary), PorterDuff.Mode.SRC_ATOP);
        } else if (holder.adapter.selectedPosition == holder.getAdapterPosition()) {
            if (!holder.card.isChecked()) {
                holder.card.toggle();
            }
            holder.card.setChecked(true);
            UiHelper.setTextColorForView(holder.adapter.context, android.R.color.white, holder.title);
            holder.icon.setColorFilter(ContextCompat.getColor(holder.adapter.context, android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        } else {
            if (holder.card.isChecked()) {
                holder.card.toggle();
            }
            holder.card.setChecked(false);
            UiHelper.setTextColorForView(holder.adapter.context, R.color.textColorPrimary, holder.title);
            holder.icon.setColorFilter(ContextCompat.getColor(holder.adapter.context, R.color.textColorPrimary), PorterDuff.Mode.SRC_ATOP);
        }

        holder.title.setText(category.title);
        holder.icon.setImageResource(category.iconRes);

        // A new listener is set on each bind so it holds this holder. The same kind of listener is
        // also put on itemView below, so a tap on either the card or the row selects it.
        holder.card.setOnClickListener(new CategoryClickListener(holder));
        // Preselect the first category and notify the fragment
        if (PADashboardScreen.receivableToken == 1 && holder.getAdapterPosition() == 0) {

            if (!holder.card.isChecked()) {
                holder.card.toggle();
            }
            holder.card.setChecked(true);
            UiHelper.setTextColorForView(holder.adapter.context, android.R.color.white, holder.title);
            holder.icon.setColorFilter(ContextCompat.getColor(holder.adapter.context, android.R.color.white), PorterDuff.Mode.SRC_ATOP);
            if (holder.adapter.selectedPosition != holder.getAdapterPosition()) {
                holder.adapter.selectedPosition = holder.getAdapterPosition();
            }
            PaymentCategoryFragment.handler.sendEmptyMessage(0);
        }
        holder.itemView.setOnClickListener(new CategoryClickListener(holder));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_paymentacceptance_category, parent, false);
        return new CategoryViewHolder(itemView);
    }

    /**
     * Caches the row's views and its owning adapter, so the click listener can reach
     * selectedPosition and the context.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView icon;
        final CategoryAdapter adapter;
        public MaterialCardView card;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            this.adapter = CategoryAdapter.this;
            title = itemView.findViewById(R.id.tvChannelName);
            icon = itemView.findViewById(R.id.imgIcon);

            card = itemView.findViewById(R.id.cvParent);
        }
    }
}
