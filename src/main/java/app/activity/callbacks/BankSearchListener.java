/*
 * Sends each change in the search box to the BankNameFilter of the activity's current adapter, so
 * the bank list narrows as the user types. Submitting the query adds nothing.
 */
package app.activity.callbacks;

import androidx.appcompat.widget.SearchView;

import app.aeps.adapters.BankListAdapter;

import in.lorvitor.app.aeps.activity.BankListActivity;

public class BankSearchListener implements SearchView.OnQueryTextListener {

    public final BankListActivity activity;

    public BankSearchListener(BankListActivity bankListActivity) {this.activity = bankListActivity;}

    // Filters the bank list by the query
    @Override
    public boolean onQueryTextChange(String query) {
        // If no adapter has been set yet, the resulting exception is caught and logged and the
        // query is ignored.
        try {
            this.activity.adapter.new BankNameFilter().filter(query);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) { return false; }
}
