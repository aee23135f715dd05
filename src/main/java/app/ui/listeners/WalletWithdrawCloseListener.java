/*
 * Calls finish on the wallet withdraw screen when the bound view is clicked; no input is checked
 * or saved.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.WalletWithdrawScreen;

public final class WalletWithdrawCloseListener implements View.OnClickListener {
    public final WalletWithdrawScreen activity;

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }

    public WalletWithdrawCloseListener(WalletWithdrawScreen activity) {
        this.activity = activity;
    }
}
