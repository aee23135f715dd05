package app.ui.listeners2;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * "Cancel" in the WhatsApp number dialog of ReceiptFragment: closes the number dialog only.
 */
public class ReceiptWhatsAppCancelClickListener implements View.OnClickListener {

    public final ReceiptFragment fragment;
    public final AlertDialog dialog;

    public ReceiptWhatsAppCancelClickListener(ReceiptFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
