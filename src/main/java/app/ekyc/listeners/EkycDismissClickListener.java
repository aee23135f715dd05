/*
 * Dismisses the AlertDialog passed to its constructor, whichever view was clicked.
 */
package app.ekyc.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class EkycDismissClickListener implements View.OnClickListener {

    private final AlertDialog dialog;

    public EkycDismissClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
