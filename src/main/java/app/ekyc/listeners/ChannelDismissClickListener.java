package app.ekyc.listeners;

import android.view.View;

import b.b.c.i_2;

/**
 * Closes the given dialog on click. It serves the consent alert's OK button.
 */
public final class ChannelDismissClickListener implements View.OnClickListener {

    private final i_2 dialog;

    public ChannelDismissClickListener(i_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
