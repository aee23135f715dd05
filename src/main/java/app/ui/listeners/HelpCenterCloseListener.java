/*
 * On click, finishes the HelpCenterDashboardActivity it holds, closing that screen.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.HelpCenterDashboardActivity;

public final class HelpCenterCloseListener implements View.OnClickListener {
   public final HelpCenterDashboardActivity activity;

   public HelpCenterCloseListener(HelpCenterDashboardActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      this.activity.finish();
   }
}
