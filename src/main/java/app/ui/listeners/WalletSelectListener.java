/*
 * Item-click handler for the wallet list. It returns the tapped wallet to the launching screen as
 * the activity result and then closes the list.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WalletListAdapter;
import app.model.WalletItem;
import app.response.ItemClickSupport;

import in.lorvitor.app.activity.WalletListScreen;

public final class  WalletSelectListener implements ItemClickSupport.OnItemClickListener{

    public final WalletListScreen activity;

    public WalletSelectListener(WalletListScreen activity){
        this.activity=activity;
    }

    @Override
    public final void onItemClick(RecyclerView recyclerView, int position, View v){
        WalletListAdapter adapter=activity.walletAdapter;
        WalletItem item=null;
        // A position past the end of wallets leaves item null. That null extra is still returned
        // with RESULT_OK.
        if(position<adapter.wallets.size()){
            item=adapter.wallets.get(position);
        }
        Intent intent=new Intent();
        // The caller reads the chosen wallet from the SelWallet extra.
        intent.putExtra("SelWallet",item);
        activity.setResult(Activity.RESULT_OK,intent);
        activity.finish();
    }

}
