/*
 * On click, finishes the ICICICashDepositDashboard it was built with, closing that screen.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.ICICICashDepositDashboard;

public final class CashDepositCloseListener implements View.OnClickListener {
   public final ICICICashDepositDashboard activity;

   public CashDepositCloseListener(ICICICashDepositDashboard activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      this.activity.finish();
   }
}
