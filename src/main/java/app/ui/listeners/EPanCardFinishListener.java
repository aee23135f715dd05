/*
 * Click handler that closes the e-PAN card screen by calling finish on the activity given to its
 * constructor; it holds no other state.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.EPanCardServiceScreen;

public final class EPanCardFinishListener implements View.OnClickListener{

    public final EPanCardServiceScreen activity;

    public EPanCardFinishListener(EPanCardServiceScreen activity){
        this.activity=activity;
    }

    @Override
    public final void onClick(View view){
        activity.finish();
    }

}
