package app.ui.listeners2;

import android.view.View;
import b.b.c.i_2;

public class DialogDismissListener implements View.OnClickListener {


    public final i_2 dialog;

    /**
     * The fragment argument is ignored, and only the dialog is kept.
     */
    public DialogDismissListener(ReceiptFragment feedbackActivity, i_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

    }
}
