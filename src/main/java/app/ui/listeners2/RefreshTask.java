package app.ui.listeners2;

/**
 * Runs the static SearchListScreen.refreshData on the fragment passed in.
 */
public class RefreshTask implements Runnable {

    public final SearchListScreen owner;

    public RefreshTask(SearchListScreen searchListScreen) {
        this.owner = searchListScreen;
    }

    @Override
    public void run() {
        SearchListScreen.refreshData(owner);
    }
}
