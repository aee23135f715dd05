/*
 * Shared click listener whose onClick does nothing; INSTANCE lets callers reuse one object.
 */
package app.ui.listeners2;

import android.view.View;

public final class NoOpClickListener2 implements View.OnClickListener {

    public static final NoOpClickListener2 INSTANCE = new NoOpClickListener2();

    @Override
    public final void onClick(View v) {
    }
}
