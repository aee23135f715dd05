/*
 * Click handler that closes the POS sale screen by calling finish on the activity it was given.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.PosSaleScreen;

public final class PosSaleFinishListener implements View.OnClickListener{

    public final PosSaleScreen activity;

    public PosSaleFinishListener(PosSaleScreen activity){
        this.activity=activity;
    }

    @Override
    public final void onClick(View view){
        activity.finish();
    }

}
