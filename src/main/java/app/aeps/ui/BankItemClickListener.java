package app.aeps.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.aeps.util.ItemClickSupport;
import app.model.BankItem2;

/**
 * A tap in the bank sheet: a bank is put into the AEPS form; the "More" entry (empty code) opens
 * the full bank list instead. The sheet closes either way.
 */
public final class BankItemClickListener implements ItemClickSupport.OnItemClickListener {
    public final BankSheetFragment sheet;

    public BankItemClickListener(BankSheetFragment sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        BankItem2 bank = sheet.bankList.get(position);
        if (bank.code == null || bank.code.isEmpty()) {
            sheet.mainFragment.openBankList(sheet.getActivity());
        } else {
            AepsMainFragment.bankSelected(bank.code, bank.name);
        }
        sheet.dismiss();
    }
}
