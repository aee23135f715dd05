/*
 * Closes the AllServiceScreen activity when the view this listener is set on gets clicked, by
 * calling finish on it.
 */
package app.ui.listeners;

import in.lorvitor.app.activity.AllServiceScreen;

public final class AllServiceCloseClickListener implements android.view.View.OnClickListener {
    public final AllServiceScreen screen;

    public AllServiceCloseClickListener(AllServiceScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(android.view.View v) {
        screen.finish();
    }
}
