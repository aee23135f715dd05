/*
 * Click handler that dismisses the dialog held in the dialog field of the given TransactionDialog.
 */
package app.response;

import android.view.View;

public final class DismissListener implements View.OnClickListener {
    public final TransactionDialog dialog;

    public DismissListener(TransactionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dialog.dismiss();
    }
}
