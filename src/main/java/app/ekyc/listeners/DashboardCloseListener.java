package app.ekyc.listeners;

import android.view.View;

import in.lorvitor.app.paymentacceptance.activity.PADashboardScreen;

/**
 * Closes the dashboard screen on click without setting a result.
 */
public final class DashboardCloseListener implements View.OnClickListener {

    private final PADashboardScreen activity;

    public DashboardCloseListener(PADashboardScreen activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
