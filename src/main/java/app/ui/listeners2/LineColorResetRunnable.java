/*
 * When run, sets the pin view reached through fragment.screen back to a white line color and
 * changes nothing else.
 */
package app.ui.listeners2;

import android.graphics.Color;

/**
 * Runnable that resets PinView line color to white.
 */
public final class LineColorResetRunnable implements Runnable {

    public final PinEntryFragment fragment;

    public LineColorResetRunnable(PinEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.screen.pinView.setLineColor(Color.WHITE);
    }
}
