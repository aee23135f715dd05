/*
 * A click listener that does nothing; the shared INSTANCE holds no state, so one object serves
 * every view.
 */
package app.ui.listeners2;

import android.view.View;

public final class NoOpClickListener4
implements View.OnClickListener {

    public static final NoOpClickListener4 INSTANCE =
            new NoOpClickListener4();

    public NoOpClickListener4() {
    }

    @Override
    public final void onClick(View v) {
    }

}
