/*
 * Dialog button handler that does nothing, so pressing its button only closes the dialog; the
 * DashboardScreen argument is ignored.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import in.lorvitor.app.activity.DashboardScreen;

public class NoOpDialogListener implements DialogInterface.OnClickListener {

    public NoOpDialogListener(DashboardScreen dashboardScreen) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No-op
    }

}
