package aeps.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * "Cancel" in the Aadhaar Pay receipt's WhatsApp number dialog: closes the dialog only.
 */
public final class WhatsAppCancelClickListener implements View.OnClickListener {
    public final ReceiptDialog receipt;
    public final AlertDialog dialog;

    public WhatsAppCancelClickListener(ReceiptDialog receipt, AlertDialog dialog) {
        this.receipt = receipt;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
