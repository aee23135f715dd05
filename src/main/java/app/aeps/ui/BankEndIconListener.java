package app.aeps.ui;

import android.os.Bundle;
import android.view.View;

import app.ui.util.UiHelper;

/**
 * Opens the bank picker: the sheet of the user's top banks (with a "More" entry) when that list
 * has loaded, otherwise the full bank list screen.
 */
public final class BankEndIconListener implements View.OnClickListener {
    public final AepsMainFragment fragment;

    public BankEndIconListener(AepsMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AepsMainFragment host = this.fragment;
        if (host.bankList != null && !host.bankList.isEmpty()) {
            host.bankAdapter = new BankSheetFragment();
            Bundle bundle = new Bundle();
            for (int i = 0; i < host.bankList.size(); ) {
                i = UiHelper.appendLogAndSum(UiHelper.appendToNewBuilder("initView:Top BankName : "),
                        host.bankList.get(i).name, AepsMainFragment.TAG, i, 1);
            }
            bundle.putSerializable("bank_list", host.bankList);
            host.bankAdapter.setArguments(bundle);
            host.bankAdapter.show(host.getChildFragmentManager(), AepsMainFragment.TAG);
        } else {
            host.openBankList(host.activity);
        }
    }
}
