/*
 * A shared Runnable, reached through INSTANCE, whose run does nothing.
 */
package app.ui.listeners2;

public final class DrawerTitleRunnable implements Runnable {
    public static final DrawerTitleRunnable INSTANCE = new DrawerTitleRunnable();

    @Override
    public final void run() {
    }
}
