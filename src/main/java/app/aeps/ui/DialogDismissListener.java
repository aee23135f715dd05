package app.aeps.ui;

import android.view.View;

/**
 * Click handler that only dismisses the dialog it was given.
 */
public final class DialogDismissListener implements View.OnClickListener {

    public final b.b.c.i_2 dialog;

    public DialogDismissListener(b.b.c.i_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
