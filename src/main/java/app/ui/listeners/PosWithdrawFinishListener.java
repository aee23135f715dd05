/*
 * Click handler that closes the POS withdraw screen by calling finish on the activity it was
 * given.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.PosWithdrawScreen;

public final class PosWithdrawFinishListener implements View.OnClickListener{

    public final PosWithdrawScreen activity;

    public PosWithdrawFinishListener(PosWithdrawScreen activity){
        this.activity=activity;
    }

    @Override
    public final void onClick(View view){
        activity.finish();
    }

}
