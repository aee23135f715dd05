/*
 * Another shared do-nothing click listener; its single INSTANCE ignores every click.
 */
package app.ui.listeners;

import android.view.View;

public final class EmptyClickListener2 implements View.OnClickListener {
   public static final EmptyClickListener2 INSTANCE = new EmptyClickListener2();

   @Override
   public final void onClick(View v) {
   }
}
