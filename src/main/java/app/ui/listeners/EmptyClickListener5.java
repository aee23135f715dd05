/*
 * Shared listener that does nothing; LoginResponseCallback sets it as a Snackbar's OK action, so
 * tapping OK only dismisses the Snackbar.
 */
package app.ui.listeners;

import android.view.View;

public final class EmptyClickListener5 implements View.OnClickListener {
    public static final EmptyClickListener5 INSTANCE = new EmptyClickListener5();

    @Override
    public final void onClick(View view) {
    }
}
