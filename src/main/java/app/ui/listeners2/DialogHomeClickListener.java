package app.ui.listeners2;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * "Okay" of the service details status dialog: closes the dialog, then the details sheet.
 */
public final class DialogHomeClickListener implements View.OnClickListener {
    public final ServiceDetailsFragment fragment;
    public final AlertDialog dialog;

    public DialogHomeClickListener(ServiceDetailsFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        fragment.dismiss();
    }
}
