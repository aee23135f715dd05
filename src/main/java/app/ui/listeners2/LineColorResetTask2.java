/*
 * Runnable that sets the line color of the given MobileOtpBottomSheet's pin view to white when
 * run.
 */
package app.ui.listeners2;

import android.graphics.Color;

public final class LineColorResetTask2 implements Runnable {

    public final MobileOtpBottomSheet target;

    public LineColorResetTask2(MobileOtpBottomSheet target) {
        this.target = target;
    }

    @Override
    public final void run() {
        target.pinView.setLineColor(Color.WHITE);
    }
}
