package app.ui.listeners2;

import android.view.View;

import app.ui.util.UiHelper;

/**
 * Channel selection runs on every click. Charges are recalculated only for an amount from 500 to
 * 200000 inclusive; otherwise the note and charge texts are hidden.
 */
public class AmountCheckClickListener implements View.OnClickListener {
    public final BalanceFragment screen;

    public AmountCheckClickListener(BalanceFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        BalanceFragment screen = this.screen;
        String str = BalanceFragment.TAG;
        screen.selectImpsChannel();
        if (UiHelper.trimmedTextLength(screen.amountEdit) > 0) {
            Double valueOf;
            try {
                valueOf = Double.valueOf(Double.parseDouble(this.screen.amountEdit.getText().toString().trim()));
            } catch (NumberFormatException e) {
                this.screen.noteText.setVisibility(8);
                this.screen.chargeText.setVisibility(8);
                return;
            }
            // Bounds are inclusive. For example, 499.99 hides the texts and 500 updates the
            // charges.
            if (valueOf.doubleValue() < 500.0d || valueOf.doubleValue() > 200000.0d) {
                // 8 is View.GONE.
                this.screen.noteText.setVisibility(8);
                this.screen.chargeText.setVisibility(8);
                return;
            }
            BalanceFragment.updateCharges(this.screen);
        }
    }
}
