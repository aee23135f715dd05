/*
 * When the issue-type field loses focus, this checks it: text that is blank after trimming puts an
 * "enter issue type" error on the activity's issueTypeLayout, and anything else clears that error.
 * Gaining focus changes nothing.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;

import in.lorvitor.app.activity.AddComplaintActivity;

import app.ui.util.UiHelper;

public final class AddComplaintIssueFocusListener implements View.OnFocusChangeListener {
   public final AddComplaintActivity activity;

   public AddComplaintIssueFocusListener(AddComplaintActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      AddComplaintActivity activity = this.activity;
      if (!hasFocus) {
         // The field is read from a static on AddComplaintActivity, while the error goes on this
         // instance's layout.
         if (!UiHelper.isTextEmptyTrimmed(AddComplaintActivity.issueTypeField)) {
            Log.e(AddComplaintActivity.TAG, "Comments are necessary.");
            activity.issueTypeLayout.setError(null);
         } else {
            activity.issueTypeLayout.setError("Please enter issue type");
         }
      }
   }
}
