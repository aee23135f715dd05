/*
 * Selects the IMPS channel, then shows the charges only when the typed amount parses as a number
 * from 500 to 200000 inclusive. Otherwise the note and charge texts are hidden.
 */
package app.ui.listeners2;

import android.view.View;

import app.ui.util.UiHelper;

public class AmountCheckClickListener implements View.OnClickListener {
    public final BalanceFragment screen;

    public AmountCheckClickListener(BalanceFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        BalanceFragment screen = this.screen;
        screen.selectImpsChannel();
        // A blank amount field leaves the note and charge texts as they were.
        if (UiHelper.trimmedTextLength(screen.amountEdit) > 0) {
            Double amount;
            try {
                amount = Double.valueOf(Double.parseDouble(this.screen.amountEdit.getText().toString().trim()));
            } catch (NumberFormatException e) {
                this.screen.noteText.setVisibility(View.GONE);
                this.screen.chargeText.setVisibility(View.GONE);
                return;
            }
            // Example: 499.99 or 200000.01 hides both texts, while 500 and 200000 go on to
            // updateCharges.
            if (amount.doubleValue() < 500.0d || amount.doubleValue() > 200000.0d) {
                this.screen.noteText.setVisibility(View.GONE);
                this.screen.chargeText.setVisibility(View.GONE);
                return;
            }
            BalanceFragment.updateCharges(this.screen);
        }
    }
}
