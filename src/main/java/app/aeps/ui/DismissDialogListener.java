package app.aeps.ui;

import android.view.View;

import b.b.c.i_2;

/**
 * Closes the dialog on tap. The fragment argument is not kept.
 */
public class DismissDialogListener implements View.OnClickListener {

    public final i_2 dialog;

    public DismissDialogListener(MiniStatementReceiptFragment fragment, i_2 dialog2) {
        dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
