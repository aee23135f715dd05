/*
 * A click handler that switches a BalanceFragment to NEFT: it checks the NEFT card, restyles both
 * mode labels and icons, then refreshes the charge display for the amount already typed.
 */
package app.ui.listeners2;

import androidx.core.content.ContextCompat;
import android.graphics.PorterDuff;
import android.view.View;

import app.ui.util.UiHelper;

import in.co.gurupay.R;

/**
 * Selects NEFT over IMPS. channel is static, so the choice is shared by every
 * BalanceFragment instance.
 */
public class PaymodeClickListener implements View.OnClickListener {

    public final BalanceFragment holder;

    public PaymodeClickListener(BalanceFragment fragment) {
        holder = fragment;
    }

    @Override
    public void onClick(View view) {
        BalanceFragment fragment = holder;

        // IMPS is unchecked only when NEFT was not already checked; the restyling below runs on
        // every click.
        if (!fragment.cvNeft.isChecked()) {
            fragment.cvImps.setChecked(false);
            fragment.cvNeft.setChecked(true);
        }
        BalanceFragment.channel = "";
        BalanceFragment.channel = "NEFT";
        fragment.tvImps.setText("IMPS");
        fragment.tvNeft.setText("NEFT");
        UiHelper.setMaterialTextColor(fragment.context, R.color.textColorPrimary, fragment.tvImps);
        UiHelper.setMaterialTextColor(fragment.context, R.color.white, fragment.tvNeft);
        fragment.ivNeft.setColorFilter(ContextCompat.getColor(fragment.context, android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        fragment.ivImps.setColorFilter(ContextCompat.getColor(fragment.context, R.color.textColorPrimary), PorterDuff.Mode.SRC_ATOP);
        // Charges update only for amounts from 500 to 200000 inclusive: 500 or 200000 call
        // updateCharges, while 499.99 hides the note and charge texts. An empty field leaves both
        // texts as they are, and the trimmed text must parse as a double.
        if (UiHelper.editTextLengthTrimmed(holder.amountEdit) > 0) {
            Double amt = Double.parseDouble(holder.amountEdit.getText().toString().trim());
            if (amt >= 500 && amt <= 200000) {
                BalanceFragment.updateCharges(holder);
            } else {
                fragment.noteText.setVisibility(View.GONE);
                fragment.chargeText.setVisibility(View.GONE);
            }
        }
    }

}
