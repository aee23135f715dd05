/*
 * Filters the choose-bank list by bank name when a search is submitted, using a filter bound to
 * the screen's current adapter; typing alone never filters.
 */
package app.ui.listeners;

import androidx.appcompat.widget.SearchView;

import in.lorvitor.app.activity.ChooseBankScreen;

public class ChooseBankSearchListener implements SearchView.OnQueryTextListener {
    public final ChooseBankScreen screen;

    public ChooseBankSearchListener(ChooseBankScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        screen.adapter.new BankNameFilter().filter(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
