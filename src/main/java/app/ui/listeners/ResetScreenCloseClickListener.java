/*
 * Closes ResetPasswordScreen on click by calling finish, with no result set.
 */
package app.ui.listeners;

import in.lorvitor.app.activity.ResetPasswordScreen;

public final class ResetScreenCloseClickListener implements android.view.View.OnClickListener {
    public final ResetPasswordScreen screen;

    public ResetScreenCloseClickListener(ResetPasswordScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(android.view.View v) {
        screen.finish();
    }
}
