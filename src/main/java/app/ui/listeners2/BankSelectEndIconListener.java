package app.ui.listeners2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import in.lorvitor.app.activity.BankListScreen;

/**
 * The end icon of the bank field: opens BankListScreen with the fragment's banks, the same way a
 * tap on the field does, and waits for the choice under owner.requestCode.
 */
public class BankSelectEndIconListener implements View.OnClickListener {
    public final AddBankFragment owner;

    public BankSelectEndIconListener(AddBankFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(owner.context, BankListScreen.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("DataList", owner.banks);
        i.putExtras(bundle);
        owner.startActivityForResult(i, owner.requestCode);
    }
}
