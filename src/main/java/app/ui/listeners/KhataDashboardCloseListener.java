/*
 * Closes the khata dashboard when its close control is clicked, by finishing the activity it holds
 * without setting a result.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.KhataDashboard;

public final class KhataDashboardCloseListener implements View.OnClickListener {
    public final KhataDashboard activity;

    public KhataDashboardCloseListener(KhataDashboard activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
