package app.activity.callbacks;

import androidx.appcompat.widget.SearchView;

import app.pay.aadhar.core.adapters.BankListAdapter;

import in.lorvitor.app.aadharpay.activity.BankListActivity;

/**
 * Query listener for the bank search box. It filters the list adapter already set on the activity.
 */
public class BankSearchListener implements SearchView.l_2 {

    public final BankListActivity activity;

    public BankSearchListener(BankListActivity bankListActivity) {this.activity = bankListActivity;}

    // Filters the bank list by the query
    @Override
    public boolean a(String str) {
        // A filter failure is only logged. False is returned either way.
        try {
            new BankListAdapter.BankFilter(this.activity.bankListAdapter).filter(str);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean b(String str) { return false; }
}
