/*
 * Click handler that finishes the BBPSDashboard it was built with, without setting any activity
 * result.
 */
package app.bbps.complaint;

import android.view.View;

import in.lorvitor.app.bbps.activity.BBPSDashboard;

public final class BbpsDashboardBackListener implements View.OnClickListener {
    public final BBPSDashboard activity;
    public BbpsDashboardBackListener(BBPSDashboard activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
