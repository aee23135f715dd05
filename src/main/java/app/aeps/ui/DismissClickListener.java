package app.aeps.ui;

import android.view.View;

import b.b.c.i_2;

public class DismissClickListener implements View.OnClickListener {

    public final i_2 dialog;

    /**
     * The host argument is accepted but never stored.
     */
    public DismissClickListener(ReceiptFragment host, i_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
