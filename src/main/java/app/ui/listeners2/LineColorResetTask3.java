/*
 * A Runnable that sets the EmailFragment pin view's line colour to white each time it runs.
 */
package app.ui.listeners2;

import android.graphics.Color;

public final class LineColorResetTask3
implements Runnable {

    public final EmailFragment holder;

    public LineColorResetTask3(EmailFragment fragment) {
        holder = fragment;
    }

    @Override
    public final void run() {
        holder.pinView.setLineColor(Color.WHITE);
    }

}
