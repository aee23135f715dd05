/*
 * Ties an alert dialog to the UploadProofFragment that raised it, so one click on the dialog's
 * button closes both.
 */
package app.ui.listeners2;

import android.view.View;

import java.util.Objects;

/**
 * Dismisses the given dialog, then dismisses the upload fragment.
 */
public final class DismissAndRefreshClickListener implements View.OnClickListener {
    public final UploadProofFragment host;
    public final androidx.appcompat.app.AlertDialog dialog;

    @Override
    public final void onClick(View view) {

        UploadProofFragment owner = this.host;
        androidx.appcompat.app.AlertDialog dialog = this.dialog;

        // A null fragment throws here before the dialog is touched, so neither is dismissed.
        Objects.requireNonNull(owner);

        dialog.dismiss();
        owner.dismiss();
    }

    public DismissAndRefreshClickListener(UploadProofFragment uploadProofFragment, androidx.appcompat.app.AlertDialog alertDialog) {
        this.host = uploadProofFragment;
        this.dialog = alertDialog;
    }
}
