/*
 * Opens BankListScreen with NetBankingFragment's bankList under the "DataList" extra and starts it
 * for a result with requestSelectBank, so the fragment gets the result under that code.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import in.lorvitor.app.activity.BankListScreen;

public final class BankListLauncher implements View.OnClickListener {
    public final NetBankingFragment owner;

    public BankListLauncher(NetBankingFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(owner.context, BankListScreen.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("DataList", owner.bankList);
        intent.putExtras(bundle);
        owner.startActivityForResult(intent, owner.requestSelectBank);
    }
}
