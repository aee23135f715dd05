/*
 * On click, opens BankListScreen with the host fragment's bankList passed in a Bundle under the
 * "DataList" key.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import in.lorvitor.app.activity.BankListScreen;

public class BankListClickListener4 implements View.OnClickListener {

    public final NetBankingFragment host;

    public BankListClickListener4(NetBankingFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent loadBank = new Intent(host.context, BankListScreen.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("DataList", host.bankList);
        loadBank.putExtras(bundle);
        // The picked bank comes back to the host fragment's onActivityResult with its
        // requestSelectBank code.
        host.startActivityForResult(loadBank, host.requestSelectBank);
    }

}
