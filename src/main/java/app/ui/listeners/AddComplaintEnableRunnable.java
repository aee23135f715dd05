/*
 * When run, sets the held activity's raiseComplaintButton enabled again, and running it again has
 * the same effect.
 */
package app.ui.listeners;

import in.lorvitor.app.activity.AddComplaintActivity;

public final class AddComplaintEnableRunnable implements Runnable {
   public final AddComplaintActivity activity;

   public AddComplaintEnableRunnable(AddComplaintActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      this.activity.raiseComplaintButton.setEnabled(true);
   }
}
