package app.ui.listeners2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.response.ItemClickSupport;

/**
 * Row click in the deposit-mode sheet: the picked mode goes to the sheet's listener and the sheet
 * closes.
 */
public final class ShareNumberClickListener implements ItemClickSupport.OnItemClickListener {

    public final DepositModeSheet sheet;

    public ShareNumberClickListener(DepositModeSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onItemClick(RecyclerView recyclerView, int position, View view) {
        if (sheet.listener != null) {
            sheet.listener.onItem(sheet.modes.get(position));
        }
        sheet.dismiss();
    }
}
