/*
 * Closes the deal sheet screen when the view carrying this listener is clicked, by finishing the
 * activity it was built with.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.UserDealSheetScreen;

public final class DealSheetFinishListener implements View.OnClickListener {
    public final UserDealSheetScreen activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
    public DealSheetFinishListener(UserDealSheetScreen activity) {
        this.activity = activity;
    }
}
