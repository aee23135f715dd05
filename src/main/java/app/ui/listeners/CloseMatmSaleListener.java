/*
 * Button handler that closes MatmSaleDashboard by calling finish on it, with no result set for any
 * caller.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.MatmSaleDashboard;

public final class CloseMatmSaleListener implements View.OnClickListener {
    public final MatmSaleDashboard matmSaleScreen;

    public CloseMatmSaleListener(MatmSaleDashboard matmSaleScreen) {
        this.matmSaleScreen = matmSaleScreen;
    }

    @Override
    public final void onClick(View view) {
        matmSaleScreen.finish();
    }
}
