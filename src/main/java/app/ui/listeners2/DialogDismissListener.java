/*
 * Dismisses the given AlertDialog when the bound view is clicked; the ReceiptFragment argument is
 * accepted but never kept.
 */
package app.ui.listeners2;

import android.view.View;
import androidx.appcompat.app.AlertDialog;

public class DialogDismissListener implements View.OnClickListener {


    public final AlertDialog dialog;

    public DialogDismissListener(ReceiptFragment fragment, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

    }
}
