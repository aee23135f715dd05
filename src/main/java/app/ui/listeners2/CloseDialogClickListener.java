package app.ui.listeners2;

import android.view.View;

import b.b.c.i_2;

/**
 * Only the dialog is kept; the owner argument is ignored.
 */
public class CloseDialogClickListener implements View.OnClickListener {
    public final i_2 dialog;

    public CloseDialogClickListener(CloseDialogOwner owner, i_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
