package app.ui.listeners2;

/**
 * Reloads the card transactions of a SearchFragment, posted 400 ms after the cleared search field (ClearTextTouchListener).
 */
public class DelayedSearchTask implements Runnable {
    public final SearchFragment owner;

    public DelayedSearchTask(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadTransactions();
    }
}
