package app.ui.listeners2;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * "Cancel" in the WhatsApp number dialog of SavingAccountReceiptFragment: closes the number dialog
 * only.
 */
public class ShareDialogCancelClickListener implements View.OnClickListener {

    public final SavingAccountReceiptFragment fragment;
    public final AlertDialog dialog;

    public ShareDialogCancelClickListener(SavingAccountReceiptFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
