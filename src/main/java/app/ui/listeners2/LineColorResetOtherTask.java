/*
 * Runnable that sets the line color of the given VerifyMobileOtpFragment's pin view to white when
 * run.
 */
package app.ui.listeners2;

import android.graphics.Color;

public final class LineColorResetOtherTask implements Runnable {

    public final VerifyMobileOtpFragment target;

    public LineColorResetOtherTask(VerifyMobileOtpFragment target) {
        this.target = target;
    }

    @Override
    public final void run() {
        target.pinView.setLineColor(Color.WHITE);
    }
}
