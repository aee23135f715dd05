/*
 * A dialog button listener whose click does nothing; the screen passed to the constructor is
 * neither stored nor used.
 */
package app.ui.listeners;

import in.lorvitor.app.activity.DashboardScreen;

public class DialogDismissListener implements android.content.DialogInterface.OnClickListener {
    public DialogDismissListener(DashboardScreen screen) {
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
    }
}
