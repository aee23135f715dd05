/*
 * Opens BankListScreen with the owning AddBankFragment's banks under the "DataList" extra, using
 * the fragment's requestCode so the result returns to the fragment under that code.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import in.lorvitor.app.activity.BankListScreen;

public class BankListClickListener implements View.OnClickListener {
    public final AddBankFragment owner;

    public BankListClickListener(AddBankFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(owner.context, BankListScreen.class);
        Bundle bundle = new Bundle();
        // putParcelableArrayList needs banks to be an ArrayList of Parcelable items.
        bundle.putParcelableArrayList("DataList", owner.banks);
        i.putExtras(bundle);
        owner.startActivityForResult(i, owner.requestCode);
    }
}
