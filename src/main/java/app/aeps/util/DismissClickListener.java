package app.aeps.util;

import android.view.View;

//dismisses the dialog when clicked
public final class DismissClickListener implements View.OnClickListener{
    public final b.b.c.i_2 dialog;

    public DismissClickListener(b.b.c.i_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Any click dismisses the dialog; the clicked view is ignored.
        dialog.dismiss();
    }
}
