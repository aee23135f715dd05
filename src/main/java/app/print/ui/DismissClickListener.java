package app.print.ui;

import android.view.View;

import b.b.c.i_2;

public final class DismissClickListener implements View.OnClickListener {

    public final i_2 dialog;

    public DismissClickListener(i_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Every click calls dismiss on the held instance, including repeated clicks.
        this.dialog.dismiss();
    }
}
