/*
 * Runnable that displays the wallet list. It tears down the shimmer loader if it is running, then
 * installs a new adapter over the current walletList.
 */
package app.ui.listeners;

import android.view.View;

import app.adapter.WalletListAdapter;

import in.lorvitor.app.activity.WalletListScreen;

public class WalletListRefreshTask implements Runnable{

    public final WalletListScreen activity;

    public WalletListRefreshTask(WalletListScreen activity){
        this.activity=activity;
    }

    @Override
    public void run(){
        // Loader teardown runs only when loadingView.isShimmerStarted() is true. Otherwise visibility is left
        // unchanged.
        if(activity.loadingView.isShimmerStarted()){
            activity.loadingView.stopShimmer();
            activity.loadingView.setVisibility(View.GONE);
            activity.walletRecyclerView.setVisibility(View.VISIBLE);
        }
        // A new adapter replaces the previous one on each run. WalletSearchListener and
        // WalletSelectListener both read it from activity.walletAdapter.
        activity.walletAdapter=new WalletListAdapter(activity.context,activity.walletList);
        activity.walletRecyclerView.setAdapter(activity.walletAdapter);
        activity.walletAdapter.notifyDataSetChanged();
    }

}
