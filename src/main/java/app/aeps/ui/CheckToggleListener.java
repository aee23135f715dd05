/*
 * Click handler that selects the fragment's balance card: if the card is unchecked, it toggles it
 * on and calls updateCardSelection(1); an already checked card is left alone.
 */
package app.aeps.ui;

import android.view.View;

public final class CheckToggleListener
implements View.OnClickListener {
    public final AepsMainFragment holder;

    @Override
    public final void onClick(final View view) {
        final AepsMainFragment fragment = this.holder;
        if (!fragment.balanceCard.isChecked()) {
            fragment.balanceCard.toggle();
            fragment.updateCardSelection(1);
        }
    }

    public CheckToggleListener(
            final AepsMainFragment holder
    ) {
        super();
        this.holder = holder;
    }
}
