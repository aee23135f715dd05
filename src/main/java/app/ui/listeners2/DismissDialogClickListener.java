package app.ui.listeners2;

import android.view.View;

import b.b.c.i_2;

/**
 * Closes the given dialog on click.
 */
public final class DismissDialogClickListener implements View.OnClickListener {
    public final i_2 dialog;

    public DismissDialogClickListener(i_2 alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
