/*
 * Click listener that dismisses the AlertDialog it was built with, whatever view was clicked.
 */
package app.aeps.ui;

import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {

    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogDismissListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
