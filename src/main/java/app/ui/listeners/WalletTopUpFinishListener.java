/*
 * Click handler that closes the wallet top-up screen by calling finish on the activity it was
 * given.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.WalletTopUpScreen;

public final class WalletTopUpFinishListener implements View.OnClickListener{

    public final WalletTopUpScreen activity;

    public WalletTopUpFinishListener(WalletTopUpScreen activity){
        this.activity=activity;
    }

    @Override
    public final void onClick(View view){
        activity.finish();
    }

}
