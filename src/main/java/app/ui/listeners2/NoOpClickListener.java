/*
 * Shared click listener, reached through INSTANCE. Its onClick changes no state.
 */
package app.ui.listeners2;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View v) {
        String tag = OfflineRequestFragment.TAG;
    }
}
