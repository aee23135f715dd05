package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Works out the charge line of the wallet-to-bank screen again after every edit of the amount.
 */
public class ChargeAmountWatcher implements TextWatcher {

    public final BalanceFragment fragment;

    public ChargeAmountWatcher(BalanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        BalanceFragment.updateCharges(fragment);
    }
}
