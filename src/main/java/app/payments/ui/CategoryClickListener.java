/*
 * Handles a tap on a category row by drawing the tapped card checked, with white text and icon. If
 * the selection moved, it asks the adapter to rebind the previous row and then stores the new
 * index. That rebind runs after this returns, so the old row sees the new selectedPosition and
 * redraws unchecked.
 */
package app.payments.ui;

import android.graphics.PorterDuff;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.ui.util.UiHelper;

public class CategoryClickListener implements View.OnClickListener {

    public final CategoryAdapter.CategoryViewHolder holder;

    public CategoryClickListener(CategoryAdapter.CategoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Log.e(holder.adapter.tag, "onClick: ");
        if (!holder.card.isChecked()) {
            holder.card.toggle();
        }
        holder.card.setChecked(true);
        UiHelper.setTextColorForView(holder.adapter.context, android.R.color.white, holder.title);
        holder.icon.setColorFilter(ContextCompat.getColor(holder.adapter.context, android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        if (holder.adapter.selectedPosition != holder.getAdapterPosition()) {
            holder.adapter.notifyItemChanged(holder.adapter.selectedPosition);
            holder.adapter.selectedPosition = holder.getAdapterPosition();
        }
    }
}
