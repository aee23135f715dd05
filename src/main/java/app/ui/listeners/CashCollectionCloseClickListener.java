/*
 * Ends CashCollectionDashboardActivity when the view it is attached to is clicked; finish runs
 * with no result set, so a caller sees RESULT_CANCELED.
 */
package app.ui.listeners;

import in.lorvitor.app.activity.CashCollectionDashboardActivity;

public final class CashCollectionCloseClickListener implements android.view.View.OnClickListener {
    public final CashCollectionDashboardActivity activity;

    public CashCollectionCloseClickListener(CashCollectionDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View v) {
        activity.finish();
    }
}
