/*
 * Closes the AlertDialog given at construction when the bound view is tapped, as with the consent
 * alert's OK button.
 */
package app.ui.listeners;

import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }

    public DismissDialogListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }
}
