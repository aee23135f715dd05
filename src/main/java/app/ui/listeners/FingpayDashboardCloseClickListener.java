package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.FingpayMicroATMDashboard;

/**
 * Finishes the MicroATM dashboard when the close button is tapped.
 */
public final class FingpayDashboardCloseClickListener implements View.OnClickListener {
    public final FingpayMicroATMDashboard activity;

    public FingpayDashboardCloseClickListener(FingpayMicroATMDashboard activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Finishes without setting a result, so a caller waiting for one receives RESULT_CANCELED.
        activity.finish();
    }
}
