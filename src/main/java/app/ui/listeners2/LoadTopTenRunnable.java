/*
 * When run, sets TopTenScreen's category to "top10" and loads the top-ten list for that category
 * from TopTenScreen.DEFAULT_SOURCE.
 */
package app.ui.listeners2;

public class LoadTopTenRunnable implements Runnable {
    private final TopTenScreen owner;

    public LoadTopTenRunnable(TopTenScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.category = "top10";
        TopTenScreen.loadTopTen(owner, owner.category, TopTenScreen.DEFAULT_SOURCE);
    }
}
