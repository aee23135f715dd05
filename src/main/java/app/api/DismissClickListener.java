package app.api;

import android.view.View;

import b.b.c.i_2;

/**
 * Dismisses the held dialog on any click; the clicked view is ignored.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final i_2 dialog;

    public DismissClickListener(i_2 dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
