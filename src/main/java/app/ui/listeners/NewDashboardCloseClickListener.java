/*
 * Finishes the dashboard activity given at construction when the view it is attached to is
 * clicked; no result is set first.
 */
package app.ui.listeners;

import in.lorvitor.app.activity.AmazonPayNewDashboard;

public final class NewDashboardCloseClickListener implements android.view.View.OnClickListener {
    public final AmazonPayNewDashboard activity;

    public NewDashboardCloseClickListener(AmazonPayNewDashboard activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View v) {
        activity.finish();
    }
}
