package app.ui.listeners2;

import android.view.View;

/**
 * Selects the "other account" card: the self-account flag is cleared, the card is checked if it
 * was not, and its styling is applied (setAccountTypeSelection(2) also unchecks the self card).
 */
public class OtherAccountClickListener implements View.OnClickListener {
    public final AddBankFragment owner;

    public OtherAccountClickListener(AddBankFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.selfAccountChecked = false;
        if (!owner.otherAccountCard.isChecked()) {
            owner.otherAccountCard.toggle();
        }
        owner.setAccountTypeSelection(2);
    }
}
