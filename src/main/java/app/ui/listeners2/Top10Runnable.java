/*
 * Deferred task that has TopListScreen.loadList load the "top10" list for the given screen.
 */
package app.ui.listeners2;

public class Top10Runnable implements Runnable {

    public final TopListScreen screen;

    public Top10Runnable(TopListScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        TopListScreen.loadList(screen, "top10");
    }

}
