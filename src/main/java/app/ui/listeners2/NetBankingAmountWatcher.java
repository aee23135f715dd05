package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.model.PgCharge;

import java.util.Locale;

/**
 * Shows the PG charge for the amount being typed on the net banking screen. The charge is worked
 * out the same way as for the deposit request: a PERCENT charge is that share of the amount, any
 * other type is a flat charge. Without a charge or a valid amount the charge line is hidden.
 */
public class NetBankingAmountWatcher implements TextWatcher {
    public final NetBankingFragment fragment;

    public NetBankingAmountWatcher(NetBankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        PgCharge pgCharge = fragment.selectedBankItem;
        int amount;
        try {
            amount = Integer.parseInt(s.toString().trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (pgCharge == null || amount <= 0) {
            fragment.chargeText.setVisibility(View.GONE);
            return;
        }
        double charge = pgCharge.pgChargeType.compareToIgnoreCase("PERCENT") == 0 ? (pgCharge.pgCharge / 100.0d) * ((double) amount) : pgCharge.pgCharge;
        fragment.chargeText.setVisibility(View.VISIBLE);
        fragment.chargeText.setText(String.format(Locale.US, "PG charge: Rs. %.2f", charge));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
