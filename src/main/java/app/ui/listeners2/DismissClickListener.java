package app.ui.listeners2;

import android.view.View;

import b.b.c.i_2;

/**
 * Dismisses the given dialog on click; the DialogHost argument is not kept.
 */
public class DismissClickListener implements View.OnClickListener {
    public final i_2 dialog;

    public DismissClickListener(DialogHost dialogHost, i_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
