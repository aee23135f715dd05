/*
 * On click, finishes the ForgotPasswordScreen it holds, closing that screen.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.ForgotPasswordScreen;

public final class ForgotPasswordCloseListener implements View.OnClickListener {
   public final ForgotPasswordScreen activity;

   public ForgotPasswordCloseListener(ForgotPasswordScreen activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      this.activity.finish();
   }
}
