/*
 * Filters the screen adapter's bank list on every query change through a new BankFilter;
 * submitting does nothing extra.
 */
package app.ui.listeners;

import androidx.appcompat.widget.SearchView;

import in.lorvitor.app.activity.BankListScreen;

public class BankListSearchListener implements SearchView.OnQueryTextListener {
    public final BankListScreen screen;

    public BankListSearchListener(BankListScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        try {
            screen.adapter.new BankFilter().filter(newText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false in both callbacks leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
