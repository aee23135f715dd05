package app.ui.listeners2;

/**
 * Search of the withdraw history, posted 400 ms after the keyboard's search action with the text
 * entered at that moment.
 */
public class DelayedSearchRunnable implements Runnable {
    public final WithdrawHistoryFragment owner;
    public final String searchText;

    public DelayedSearchRunnable(WithdrawHistoryFragment owner, String searchText) {
        this.owner = owner;
        this.searchText = searchText;
    }

    @Override
    public void run() {
        WithdrawHistoryFragment.fetchWithdrawals(owner, searchText);
    }
}
