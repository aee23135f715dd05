package app.aeps.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Dismisses the consent alert dialog when the user taps OK.
 */
public final class DismissDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public DismissDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }
}
