/*
 * Button handler that ends DTHRechargeDashboard through finish, setting no result, so the previous
 * screen on the back stack comes forward.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.DTHRechargeDashboard;

/**
 * Closes the DTHRechargeDashboard.
 */
public final class CloseDthRechargeListener implements View.OnClickListener {
    public final DTHRechargeDashboard dthScreen;

    public CloseDthRechargeListener(DTHRechargeDashboard dthScreen) {
        this.dthScreen = dthScreen;
    }

    @Override
    public final void onClick(View view) {
        dthScreen.finish();
    }
}
