/*
 * A shared do-nothing click listener; use INSTANCE instead of creating new ones.
 */
package app.ui.listeners;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
   public static final EmptyClickListener INSTANCE = new EmptyClickListener();

   @Override
   public final void onClick(View v) {
   }
}
