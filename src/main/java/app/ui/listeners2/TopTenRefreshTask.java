package app.ui.listeners2;

/**
 * Reloads the top ten khata accounts after the search field was cleared.
 */
public class TopTenRefreshTask implements Runnable {
    public final TopTenScreen owner;

    public TopTenRefreshTask(TopTenScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.category = "top10";
        TopTenScreen.loadTopTen(owner, owner.category, TopTenScreen.DEFAULT_SOURCE);
    }
}
