package app.ui.listeners2;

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
        // -1 is 0xFFFFFFFF as an ARGB int.
        fragment.screen.pinView.setLineColor(-1);
    }
}
