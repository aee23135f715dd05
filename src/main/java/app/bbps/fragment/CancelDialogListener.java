package app.bbps.fragment;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Cancel of the receipt's WhatsApp number dialog: closes the dialog without sharing.
 */
public class CancelDialogListener implements View.OnClickListener {
    public final BbpsReceiptFragment fragment;
    public final AlertDialog dialog;

    public CancelDialogListener(BbpsReceiptFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
