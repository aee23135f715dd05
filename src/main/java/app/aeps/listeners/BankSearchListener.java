/*
 * Filters BankListActivity's bank adapter by the typed query on every text change, and lets submit
 * fall through to the SearchView's default handling.
 */
package app.aeps.listeners;

import androidx.appcompat.widget.SearchView;

import app.aeps.adapters.BankListAdapter;

import in.lorvitor.app.aeps.activity.BankListActivity;

/**
 * Filters the bank list by name as the query text changes.
 */
public class BankSearchListener implements SearchView.OnQueryTextListener {
    public final BankListActivity activity;

    public BankSearchListener(BankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        try {
            BankListAdapter adapter = activity.adapter;
            // A fresh BankNameFilter inner instance is made for each change. If the adapter is
            // still null because the list has not loaded, the resulting exception is caught and
            // logged.
            adapter.new BankNameFilter().filter(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
