package app.ui.listeners2;

import android.view.View;

import b.b.c.i_2;

/**
 * A click only dismisses the given dialog; the host argument is not stored.
 */
public class DismissDialogClickListener2 implements View.OnClickListener {
    public final i_2 dialog;

    public DismissDialogClickListener2(DialogHostScreen host, i_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
