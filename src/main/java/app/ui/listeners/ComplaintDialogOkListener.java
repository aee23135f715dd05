package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import in.lorvitor.app.activity.AddComplaintActivity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

/**
 * Dismisses the dialog, then finishes the activity with RESULT_OK (-1). The message is returned
 * under the "Message" extra.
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
      AppCompatDialog shownDialog = this.dialog;
      String text = this.message;
      shownDialog.dismiss();
      Intent intent = new Intent();
      intent.putExtra("Message", text);
      screen.setResult(-1, intent);
      screen.finish();

   }
}
