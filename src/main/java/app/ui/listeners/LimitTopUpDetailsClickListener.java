/*
 * A single shared click-handler instance whose onClick only copies
 * LimitTopUpDetailsScreen.STATE_NONE into a local and has no other effect.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.LimitTopUpDetailsScreen;

public final class LimitTopUpDetailsClickListener implements View.OnClickListener {
    public static final LimitTopUpDetailsClickListener INSTANCE = new LimitTopUpDetailsClickListener();

    @Override
    public final void onClick(View view) {
        int state = LimitTopUpDetailsScreen.STATE_NONE;
    }
}
