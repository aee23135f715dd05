/*
 * On click, asks the screen held by the given TopUpResponseListener to handle a back press.
 */
package app.ui.listeners;

import android.view.View;

public final class BackPressClickListener implements View.OnClickListener {
   public final TopUpResponseListener holder;

   public BackPressClickListener(TopUpResponseListener holder) {
      this.holder = holder;
   }

   @Override
   public final void onClick(View v) {
      this.holder.screen.onBackPressed();
   }
}
