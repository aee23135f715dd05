/*
 * Opens the bank picker when the bank text field is tapped, exactly like the end-icon listener. It
 * shows a ComplaintListFragment sheet with bankList when the list has rows, otherwise it starts
 * BankListActivity.
 */
package aeps.ui;

import android.os.Bundle;
import android.view.View;

import app.model.BankItem;
import app.ui.util.UiHelper;

import java.util.ArrayList;

public final class BankSelectClickListener implements View.OnClickListener {
    public final AadhaarPayFragment fragment;

    @Override
    public final void onClick(View view) {
        AadhaarPayFragment payFragment = this.fragment;
        ArrayList<BankItem> banks = payFragment.bankList;
        if(banks != null && !banks.isEmpty()) {
            // Each tap builds a fresh sheet and bundle. A null or empty list, for example before
            // BankListCallback has answered, sends the user to BankListActivity instead.
            payFragment.bankListFragment = new ComplaintListFragment();
            Bundle bundle = new Bundle();

            for(int i = 0; i < payFragment.bankList.size(); ) {
                // logs the bank name and returns the next index
                i = UiHelper.appendLogAndSum(UiHelper.appendToNewBuilder("initView:Top BankName : "),
                        payFragment.bankList.get(i).bankName, AadhaarPayFragment.TAG, i, 1);
            }

            bundle.putSerializable("bank_list", payFragment.bankList);
            payFragment.bankListFragment.setArguments(bundle);
            payFragment.bankListFragment.showSheet(payFragment.getChildFragmentManager(), AadhaarPayFragment.TAG);
        } else {
            payFragment.openBankList(payFragment.activity);
        }

    }

    public BankSelectClickListener(AadhaarPayFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
