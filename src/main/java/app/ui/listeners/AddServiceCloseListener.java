/*
 * Closes the add-service screen when its close control is clicked, by finishing the activity it
 * holds, with no result set.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.AddServiceScreen;

public final class AddServiceCloseListener implements View.OnClickListener {
    public final AddServiceScreen screen;

    public AddServiceCloseListener(AddServiceScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        this.screen.finish();
    }
}
