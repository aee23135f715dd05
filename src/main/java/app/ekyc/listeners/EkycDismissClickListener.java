package app.ekyc.listeners;

import android.view.View;

import b.b.c.i_2;

/**
 * Closes the given dialog when the clicked view fires.
 */
public final class EkycDismissClickListener implements View.OnClickListener {

    private final i_2 dialog;

    public EkycDismissClickListener(i_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
