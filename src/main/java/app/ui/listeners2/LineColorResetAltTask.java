/*
 * Runnable that sets the line color of the pin view, reached through the callback's fragment, to
 * white.
 */
package app.ui.listeners2;

import android.graphics.Color;

public final class LineColorResetAltTask implements Runnable {

    public final OtpResponseCallback target;

    public LineColorResetAltTask(OtpResponseCallback target) {
        this.target = target;
    }

    @Override
    public final void run() {
        target.fragment.pinView.setLineColor(Color.WHITE);
    }
}
