/*
 * Closes the dashboard activity passed in at construction when the view it is set on is clicked;
 * only finish is called, so no result is set for a caller.
 */
package app.ui.listeners;

import in.lorvitor.app.activity.AmazonPayDashboardActivity;

public final class AmazonDashboardCloseClickListener implements android.view.View.OnClickListener {
    public final AmazonPayDashboardActivity activity;

    public AmazonDashboardCloseClickListener(AmazonPayDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View v) {
        activity.finish();
    }
}
