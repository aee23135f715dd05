/*
 * Closes the alert dialog it was built with whenever the view it is attached to is clicked.
 */
package app.transfer.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DismissClickListener implements View.OnClickListener {

    public final AlertDialog    dialog;

    public DismissClickListener(WhatsAppShareListener whatsAppShareListener, AlertDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
