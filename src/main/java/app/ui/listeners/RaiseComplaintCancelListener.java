package app.ui.listeners;

import android.app.Activity;
import android.view.View;

import in.lorvitor.app.activity.RaiseComplaintScreen;

/**
 * Finishes with RESULT_CANCELED and no data, so the caller sees a cancellation.
 */
public final class RaiseComplaintCancelListener implements View.OnClickListener {
   public final RaiseComplaintScreen activity;

   public RaiseComplaintCancelListener(RaiseComplaintScreen activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      Activity screen = this.activity;
      screen.setResult(Activity.RESULT_CANCELED);
      screen.finish();
   }
}
