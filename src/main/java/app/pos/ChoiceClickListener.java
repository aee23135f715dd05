/*
 * Passes the index the user taps in a choice dialog to the service reached through the holder's
 * owner and controller, as its selection.
 */
package app.pos;

import app.pos.ReceiptPrinter2.DialogHelper;

import android.content.DialogInterface;
import android.os.RemoteException;

import java.util.Objects;

import app.emi.sdk.PbocListenerHolder;
import app.emi.sdk.PbocType;

public class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final PbocType choices;

    public ChoiceClickListener(DialogHelper dialogHelper, PbocType choices) {
        this.choices = choices;
    }

     @Override
     public void onClick(DialogInterface dialog, int which) {
         // The stored choices value must in fact be a PbocListenerHolder, or this cast throws
         // ClassCastException.
         PbocListenerHolder pbocListenerHolder = (PbocListenerHolder) this.choices;
         Objects.requireNonNull(pbocListenerHolder);
         try {
             pbocListenerHolder.owner.controller.service.submitSelection(which);
         } catch (RemoteException e) {
             // A failed remote call is only printed; the dialog is not told and no retry happens.
             e.printStackTrace();
         }

    }
}
