package app.ui.listeners2;

import in.lorvitor.app.fragment.NavigationDrawerFragment;

/**
 * A single shared instance; the class holds no state.
 */
public final class DrawerTitleRunnable implements Runnable {
    public static final DrawerTitleRunnable INSTANCE = new DrawerTitleRunnable();

    @Override
    public final void run() {
        String tag = NavigationDrawerFragment.TAG;
    }
}
