package app.aeps.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * "Cancel" in the receipt's WhatsApp number dialog: closes the dialog only.
 */
public final class WhatsAppCancelListener implements View.OnClickListener {
    public final ReceiptFragment fragment;
    public final AlertDialog dialog;

    public WhatsAppCancelListener(ReceiptFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
