package app.aeps.device;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import in.lorvitor.app.aeps.scanner.FingerPrintScreen;

/**
 * "Okay" on the fingerprint screen's status dialog: closes the dialog and goes back to the AEPS
 * form with the entered values filled in again.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final FingerPrintScreen screen;
    public final AlertDialog dialog;

    public DialogDismissListener(FingerPrintScreen screen, AlertDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        screen.launchAepsActivity();
    }
}
