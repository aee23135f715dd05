package app.aeps.ui;

import android.view.View;

public final class CheckToggleListener
implements View.OnClickListener {
    public final AepsMainFragment holder;

    @Override
    public final void onClick(final View view) {
        final AepsMainFragment tmp = this.holder;
        // Only ever selects the balance card; clicking it while already checked changes nothing.
        if (!tmp.balanceCard.isChecked()) {
            tmp.balanceCard.toggle();
            tmp.updateCardSelection(1);
        }
    }

    public CheckToggleListener(
            final AepsMainFragment holder
    ) {
        super();
        this.holder = holder;
    }
}
