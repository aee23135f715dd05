/*
 * On each click, opens a new OfflineRequestDialog for the owning fragment's current
 * offlineRequest. The dialog is shown through the fragment's child fragment manager under the
 * fragment's TAG.
 */
package app.ui.listeners2;

import android.view.View;

public final class DialogOpenListener implements View.OnClickListener {
   public final OfflineRequestFragment owner;

   @Override
   public final void onClick(View view) {
      OfflineRequestFragment fragment = owner;
      new OfflineRequestDialog(fragment.offlineRequest).show(fragment.getChildFragmentManager(), OfflineRequestFragment.TAG);
   }

   public DialogOpenListener(OfflineRequestFragment owner) {
      this.owner = owner;
   }
}
