package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.RaiseComplaintScreen;

import b.b.c.i_2;
import b.b.c.r;

/**
 * Dismisses the dialog, then passes the message and true to finishWithMessage, which decides how
 * the screen closes.
 */
public final class RaiseComplaintDialogClickListener implements View.OnClickListener {
   public final RaiseComplaintScreen activity;
   public final i_2 dialog;
   public final String message;

   public RaiseComplaintDialogClickListener(RaiseComplaintScreen activity, i_2 dialog, String message) {
      this.activity = activity;
      this.dialog = dialog;
      this.message = message;
   }

   @Override
   public final void onClick(View view) {
      RaiseComplaintScreen screen = this.activity;
      r shownDialog = this.dialog;
      String text = this.message;
      shownDialog.dismiss();
      screen.finishWithMessage(text, true);
   }
}
