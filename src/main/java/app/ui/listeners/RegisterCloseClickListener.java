/*
 * Finishes RegisterScreen when the view it is attached to is clicked; no result is set first.
 */
package app.ui.listeners;

import in.lorvitor.app.activity.RegisterScreen;

public final class RegisterCloseClickListener implements android.view.View.OnClickListener {
    public final RegisterScreen screen;

    public RegisterCloseClickListener(RegisterScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(android.view.View v) {
        screen.finish();
    }
}
