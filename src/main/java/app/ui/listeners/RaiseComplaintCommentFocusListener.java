/*
 * When the comment field loses focus, this checks it: text that is blank after trimming puts
 * "Please enter comment" on commentLayout, and anything else clears the error. Gaining focus
 * changes nothing.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;

import in.lorvitor.app.activity.RaiseComplaintScreen;

import app.ui.util.UiHelper;

public final class RaiseComplaintCommentFocusListener implements View.OnFocusChangeListener {
   public final RaiseComplaintScreen activity;

   public RaiseComplaintCommentFocusListener(RaiseComplaintScreen activity) {
      this.activity = activity;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      RaiseComplaintScreen screen = this.activity;
      if (!hasFocus) {
         // Both the field and the layout belong to this screen instance.
         if (!UiHelper.isTextEmptyTrimmed(screen.commentField)) {
            Log.e(RaiseComplaintScreen.TAG, "Comments are necessary.");
            screen.commentLayout.setError(null);
         } else {
            screen.commentLayout.setError("Please enter comment");
         }
      }
   }
}
