/*
 * On click, selects the self account card. If the card is unchecked, it toggles the card on, sets
 * selfAccountChecked and calls setAccountTypeSelection(1). A click on an already checked card does
 * nothing, so this listener never unchecks it.
 */
package app.ui.listeners2;

import android.view.View;

public final class ToggleCheckListener implements View.OnClickListener {
    public final AddBankFragment fragment;

    @Override
    public final void onClick(View v) {
        AddBankFragment fragment = this.fragment;
        if (!fragment.selfAccountCard.isChecked()) {
            fragment.selfAccountCard.toggle();
            fragment.selfAccountChecked = true;
            fragment.setAccountTypeSelection(1);
        }
    }

    public ToggleCheckListener(AddBankFragment addBankFragment) {
        this.fragment = addBankFragment;
    }
}
