/*
 * Dismisses the AlertDialog supplied at construction whenever the view this listener is set on is
 * clicked, and does nothing else.
 */
package app.ui.listeners2;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DismissDialogClickListener2 implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissDialogClickListener2(CashDepositOtpFragment host, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
