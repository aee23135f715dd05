package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.EkycActivity;

/**
 * Closes the dialog it was built with on click. EkycSubmitListener attaches it to the consent
 * alert's OK button.
 */
public final class DismissDialogListener implements View.OnClickListener {
    public final b.b.c.i_2 dialog;

    @Override
    public final void onClick(View view) {
        b.b.c.r dialog = this.dialog;
        int i = EkycActivity.initialCode;
        dialog.dismiss();
    }

    public DismissDialogListener(b.b.c.i_2 dialog) {
        this.dialog = dialog;
    }
}
