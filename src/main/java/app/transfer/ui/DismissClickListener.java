package app.transfer.ui;

import android.view.View;

import b.b.c.i_2;

/**
 * Closes the dialog without saving a contact or sharing. The WhatsAppShareListener argument is not
 * kept.
 */
public class DismissClickListener implements View.OnClickListener {

    public final i_2    dialog;

    public DismissClickListener(WhatsAppShareListener whatsAppShareListener, i_2 builder) {

        this.dialog = builder;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
