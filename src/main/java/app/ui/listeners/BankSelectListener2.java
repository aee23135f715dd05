/*
 * Turns a tapped row position into the chosen bank and hands it back, under the extra key "Bank",
 * to whichever activity started ChooseBankScreen for a result.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.BankInfo;
import app.response.ItemClickSupport;
import in.lorvitor.app.activity.ChooseBankScreen;

/**
 * Handles RecyclerView item click in ChooseBankScreen:
 * builds a BankInfo result intent and finishes the activity.
 */
public final class BankSelectListener2 implements ItemClickSupport.OnItemClickListener {
    public final ChooseBankScreen bankScreen;

    public BankSelectListener2(ChooseBankScreen bankScreen) {
        this.bankScreen = bankScreen;
    }

    @Override
    public final void onItemClick(RecyclerView recyclerView, int position, View view) {
        BankInfo bankInfo = null;
        // Positions at or beyond the adapter list size leave bankInfo null, so a null "Bank" extra
        // is still returned with RESULT_OK; for example, size 3 and position 3 gives null.
        if (position < bankScreen.adapter.banks.size()) {
            bankInfo = bankScreen.adapter.banks.get(position);
        }
        Intent resultIntent = new Intent();
        Bundle extras = new Bundle();
        extras.putParcelable("Bank", bankInfo);
        resultIntent.putExtras(extras);
        // The result is set before finish so that the calling activity receives it.
        bankScreen.setResult(Activity.RESULT_OK, resultIntent);
        bankScreen.finish();
    }
}
