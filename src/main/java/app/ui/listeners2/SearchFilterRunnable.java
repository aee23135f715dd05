/*
 * Deferred task that filters the complaints adapter by the trimmed search text, creating a new
 * SearchFilter from that adapter on each run.
 */
package app.ui.listeners2;

import app.adapters.SearchAdapter;

public class SearchFilterRunnable implements Runnable {
    public final ComplaintsFragment screen;

    public SearchFilterRunnable(ComplaintsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        SearchAdapter searchAdapter = screen.adapter;
        searchAdapter.new SearchFilter().filter(screen.searchInput.getText().toString().trim());
    }
}
