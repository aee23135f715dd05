/*
 * Finishes the withdrawal dashboard it was built with when the view carrying this listener is
 * clicked; the clicked view itself is not used.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.MatmWithdrawDashboard;

public final class MatmWithdrawFinishListener implements View.OnClickListener {
    public final MatmWithdrawDashboard activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
    public MatmWithdrawFinishListener(MatmWithdrawDashboard activity) {
        this.activity = activity;
    }
}
