/*
 * Dismisses a dialog and then finishes its activity when the view carrying this listener is
 * clicked.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DismissAndFinishListener implements View.OnClickListener {
    public final AlertDialog dialog;
    /**
     * Must be an Activity; any other Context makes the cast in onClick throw ClassCastException.
     */
    public final Context context;

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        ((Activity) this.context).finish();
    }

    public DismissAndFinishListener(AlertDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }
}
