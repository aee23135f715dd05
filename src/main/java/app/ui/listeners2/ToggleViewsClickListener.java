/*
 * On click, enables EmailChangeScreen's static actionButton, hides hiddenView and shows shownView.
 * The constructor argument is not kept, since all three views are static fields.
 */
package app.ui.listeners2;

import android.view.View;

public class ToggleViewsClickListener implements View.OnClickListener {

    public ToggleViewsClickListener(EmailChangeScreen emailChangeScreen) {}

    @Override
    public void onClick(View view) {
        EmailChangeScreen.actionButton.setEnabled(true);
        EmailChangeScreen.hiddenView.setVisibility(View.GONE);
        EmailChangeScreen.shownView.setVisibility(View.VISIBLE);
    }
}
