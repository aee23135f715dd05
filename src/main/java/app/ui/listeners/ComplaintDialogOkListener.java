/*
 * Built with the activity, the dialog shown over it and the message to hand back, so that one
 * click closes both.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import in.lorvitor.app.activity.AddComplaintActivity;

import androidx.appcompat.app.AlertDialog;

/**
 * Dismisses the dialog, then finishes the activity with RESULT_OK. The message is returned under
 * the "Message" extra.
 */
public final class ComplaintDialogOkListener implements View.OnClickListener {
   public final AddComplaintActivity activity;
   public final AlertDialog dialog;
   public final String message;

   public ComplaintDialogOkListener(AddComplaintActivity activity, AlertDialog dialog, String message) {
      this.activity = activity;
      this.dialog = dialog;
      this.message = message;
   }

   @Override
   public final void onClick(View view) {
      Activity screen = this.activity;
      this.dialog.dismiss();
      Intent intent = new Intent();
      intent.putExtra("Message", this.message);
      // The result has to be set before finish() for the calling activity to receive it.
      screen.setResult(Activity.RESULT_OK, intent);
      screen.finish();

   }
}
