/*
 * Dismisses the AlertDialog given to its constructor; ChannelNextClickListener attaches it to the
 * OK button of the consent alert.
 */
package app.ekyc.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class ChannelDismissClickListener implements View.OnClickListener {

    private final AlertDialog dialog;

    public ChannelDismissClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
