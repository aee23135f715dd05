package app.aeps.ui;

import android.view.View;

/**
 * Selects the cash withdrawal card; clicking it while already checked changes nothing.
 */
public final class WithdrawalCardListener implements View.OnClickListener {
    public final AepsMainFragment holder;

    public WithdrawalCardListener(AepsMainFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (!holder.withdrawalCard.isChecked()) {
            holder.withdrawalCard.toggle();
            holder.updateCardSelection(0);
        }
    }
}
