/*
 * Button handler that ends DashboardScreen by calling finish without setting a result, so the
 * screen below it on the back stack shows next.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.DashboardScreen;

/**
 * Closes the DashboardScreen.
 */
public final class CloseDashboardListener implements View.OnClickListener {
    public final DashboardScreen dashboardScreen;

    public CloseDashboardListener(DashboardScreen dashboardScreen) {
        this.dashboardScreen = dashboardScreen;
    }

    @Override
    public final void onClick(View view) {
        dashboardScreen.finish();
    }
}
