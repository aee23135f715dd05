/*
 * Finishes the mobile recharge dashboard it was built with when the view carrying this listener is
 * clicked; the clicked view itself is not used.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.MobileRechargeDashboard;

public final class MobileRechargeFinishListener implements View.OnClickListener {
    public final MobileRechargeDashboard activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
    public MobileRechargeFinishListener(MobileRechargeDashboard activity) {
        this.activity = activity;
    }
}
