/*
 * Finishes ResetPasswordActivity when the view carrying this listener is clicked, without setting
 * a result beforehand.
 */
package app.ui.listeners;

import in.lorvitor.app.activity.ResetPasswordActivity;

public final class ResetPasswordCloseClickListener implements android.view.View.OnClickListener {
    public final ResetPasswordActivity screen;

    public ResetPasswordCloseClickListener(ResetPasswordActivity screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(android.view.View v) {
        screen.finish();
    }
}
