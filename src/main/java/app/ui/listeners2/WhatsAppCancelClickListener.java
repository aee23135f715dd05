package app.ui.listeners2;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * "Cancel" in a receipt's WhatsApp number dialog: closes the number dialog only.
 */
public class WhatsAppCancelClickListener implements View.OnClickListener {

    public final DialogFragment fragment;
    public final AlertDialog dialog;

    public WhatsAppCancelClickListener(DialogFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
