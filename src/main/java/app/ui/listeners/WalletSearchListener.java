/*
 * Search listener that filters the wallet list as the query changes. Submitting the query adds
 * nothing beyond the default behaviour.
 */
package app.ui.listeners;

import androidx.appcompat.widget.SearchView;

import in.lorvitor.app.activity.WalletListScreen;

public class WalletSearchListener implements SearchView.OnQueryTextListener{

    public final WalletListScreen activity;

    public WalletSearchListener(WalletListScreen activity){
        this.activity=activity;
    }

    @Override
    public boolean onQueryTextChange(String query){
        try{
            // Each change filters through a new WalletFilter inner instance of the current
            // adapter. Any exception is only printed.
            activity.walletAdapter.new WalletFilter().filter(query);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query){
        return false;
    }
}
