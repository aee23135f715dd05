/*
 * Closes the dialog whenever its button is pressed, whichever button it is; the listener keeps no
 * state.
 */
package app.pos;

import app.pos.ReceiptPrinter2.DialogHelper;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {

    public DismissClickListener(DialogHelper dialogHelper) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
