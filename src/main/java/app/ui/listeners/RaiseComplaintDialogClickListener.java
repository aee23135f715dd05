/*
 * Holds the screen, the dialog shown over it and a message. A click dismisses the dialog, then
 * passes the message to the screen's finishWithMessage with true as its second argument.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.RaiseComplaintScreen;

import androidx.appcompat.app.AlertDialog;

public final class RaiseComplaintDialogClickListener implements View.OnClickListener {
   public final RaiseComplaintScreen activity;
   public final AlertDialog dialog;
   public final String message;

   public RaiseComplaintDialogClickListener(RaiseComplaintScreen activity, AlertDialog dialog, String message) {
      this.activity = activity;
      this.dialog = dialog;
      this.message = message;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
      this.activity.finishWithMessage(this.message, true);
   }
}
