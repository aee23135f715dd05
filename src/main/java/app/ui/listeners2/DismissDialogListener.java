package app.ui.listeners2;

import android.view.View;

import b.b.c.i_2;

/**
 * Closes the given dialog on click; the fragment argument is not kept.
 */
public class DismissDialogListener implements View.OnClickListener {

    public final i_2 dialog;

    public DismissDialogListener(CashDepositReceiptFragment cashDepositReceiptFragment, i_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
