/*
 * Fetches the owner's withdrawals using the search input's text, read when run executes.
 */
package app.ui.listeners2;

public class TextSubmitRunnable implements Runnable {
    public final WithdrawHistoryFragment owner;

    public TextSubmitRunnable(WithdrawHistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // An empty field gives "", and any other text is passed exactly as typed, without
        // trimming.
        String searchQuery = owner.searchInput.getText().toString().isEmpty() ? "" : owner.searchInput.getText().toString();
        WithdrawHistoryFragment.fetchWithdrawals(owner, searchQuery);
    }
}
