/*
 * When run, sets the held RaiseComplaintScreen's raiseButton enabled, and repeated runs have the
 * same effect.
 */
package app.ui.listeners;

import in.lorvitor.app.activity.RaiseComplaintScreen;

public final class RaiseComplaintEnableRunnable implements Runnable {
   public final RaiseComplaintScreen activity;

   public RaiseComplaintEnableRunnable(RaiseComplaintScreen activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      this.activity.raiseButton.setEnabled(true);
   }
}
