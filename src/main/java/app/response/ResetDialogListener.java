/*
 * On a dialog button click, dismisses and then cancels the dialog, and resets the shared static
 * AppController.dialogState to 0.
 */
package app.response;

import android.content.DialogInterface;

import in.lorvitor.app.utils.AppController;

public class ResetDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.dismiss();
        dialog.dismiss();
        dialog.cancel();
        AppController.dialogState = 0;
    }
}
