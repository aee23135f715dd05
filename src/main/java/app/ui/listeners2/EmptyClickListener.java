/*
 * Shared single-instance click listener whose handler reads BalanceFragment.TAG into a local and
 * changes nothing.
 */
package app.ui.listeners2;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(View view) {
        String tag = BalanceFragment.TAG;
    }
}
