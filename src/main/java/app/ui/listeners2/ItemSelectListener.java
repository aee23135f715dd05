package app.ui.listeners2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.RechargePlan;
import app.response.ItemClickSupport;

public final class ItemSelectListener implements ItemClickSupport.OnItemClickListener {
    public final PlanAdapter owner;
    public final PlanSheet holder;

    public ItemSelectListener(PlanAdapter owner, PlanSheet holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onItemClick(RecyclerView parent, int position, View view) {
        // Tags are compared by content, so the sheet's tag must equal AMOUNT_TAG or
        // DATA_TAG. The price is cast to int, so 199.5 becomes "199".
        if (RechargeFragment.AMOUNT_TAG.equals(holder.getTag())) {
            RechargePlan plan = owner.plans.get(position);
            RechargeFragment.amountField.setText(Integer.toString((int) plan.price));
        } else if (RechargeFragment.DATA_TAG.equals(holder.getTag())) {
            RechargePlan plan = owner.plans.get(position);
            RechargeFragment.dataField.setText(Integer.toString((int) plan.price));
        }
        // The sheet is dismissed whatever the tag.
        holder.dismiss();
    }
}
