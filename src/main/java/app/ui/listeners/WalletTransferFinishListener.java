/*
 * Click handler that closes the wallet transfer screen by calling finish on the activity given to
 * its constructor.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.WalletTransferActivity;

public final class WalletTransferFinishListener implements View.OnClickListener{

    public final WalletTransferActivity activity;

    public WalletTransferFinishListener(WalletTransferActivity activity){
        this.activity=activity;
    }

    @Override
    public final void onClick(View view){
        activity.finish();
    }

}
