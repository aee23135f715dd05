/*
 * Click handler for a dialog's close control: it dismisses the AlertDialog it was built with and
 * ignores the view.
 */
package app.response;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class CloseDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CloseDismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
