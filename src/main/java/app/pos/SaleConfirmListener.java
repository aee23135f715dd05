/*
 * A click handler that acts only when the current transaction type's code is "16". In that case it
 * dismisses the dialog, switches the type to SALE and sends message 1002 to the activity; for any
 * other code the click does nothing.
 */
package app.pos;

import app.pos.ActionEvents.TransactionType;
import android.app.Dialog;
import android.view.View;

public class SaleConfirmListener implements View.OnClickListener {
    public final PosApplication activity;
    public final Dialog dialog;

    public SaleConfirmListener(PosApplication activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if ("16".equals(activity.txnType.code)) {
            dialog.dismiss();
            activity.txnType = TransactionType.SALE;
            activity.sendMessage(1002);
        }
    }
}
