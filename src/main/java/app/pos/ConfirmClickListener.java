/*
 * Dialog button listener that passes 0 to the callback listener reached through the session's
 * owner and handler chain, the same path CancelClickListener uses with -1.
 */
package app.pos;

import app.pos.ReceiptPrinter2.DialogHelper;

import android.content.DialogInterface;
import android.os.RemoteException;

import app.emi.sdk.PbocListenerHolderH;
import app.emi.sdk.PbocTypeK;

import java.util.Objects;

public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final PbocTypeK session;
    public ConfirmClickListener(DialogHelper helper, PbocTypeK session){
        this.session = session;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This needs a non-null PbocListenerHolderH session, or it throws ClassCastException or
        // NullPointerException; a RemoteException from the callback is printed and swallowed.
        PbocListenerHolderH holder = (PbocListenerHolderH) session;
        try {
            Objects.requireNonNull(holder).owner.handler.listener.callBackListener(0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
