/*
 * Runnable that sets the underline color of the fragment held by a DepositResponseCallback2 back
 * to white, reaching that fragment through owner.fragment when run.
 */
package app.ui.listeners2;

import android.graphics.Color;

public final class LineColorResetTask implements Runnable {
    public final DepositResponseCallback2 owner;

    public LineColorResetTask(DepositResponseCallback2 depositResponseCallback2) {
        owner = depositResponseCallback2;
    }

    @Override
    public final void run() {
        owner.fragment.underlineView.setLineColor(Color.WHITE);
    }
}
