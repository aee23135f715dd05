package app.aeps.listeners;

import android.view.View;

import b.b.c.i_2;

/**
 * Dismisses the consent alert dialog when the user taps OK.
 */
public final class DismissDialogListener implements View.OnClickListener {
    public final i_2 dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public DismissDialogListener(i_2 dialog) {
        this.dialog = dialog;
    }
}
