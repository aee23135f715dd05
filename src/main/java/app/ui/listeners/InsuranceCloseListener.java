/*
 * On click, finishes the InsuranceServiceScreen it holds, closing that screen.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.InsuranceServiceScreen;

public final class InsuranceCloseListener implements View.OnClickListener {
   public final InsuranceServiceScreen activity;

   public InsuranceCloseListener(InsuranceServiceScreen activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      this.activity.finish();
   }
}
