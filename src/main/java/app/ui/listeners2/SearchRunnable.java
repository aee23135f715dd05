package app.ui.listeners2;

/**
 * Reloads the card transactions of a SearchFragment, posted 400 ms after the keyboard search action (SearchEditorActionListener5).
 */
public class SearchRunnable implements Runnable {
    public final SearchFragment owner;

    public SearchRunnable(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadTransactions();
    }
}
