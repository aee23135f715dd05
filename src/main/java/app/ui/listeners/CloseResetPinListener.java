/*
 * Button handler that ends ResetPinActivity by calling finish, returning to the prior screen
 * without passing back any result.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.ResetPinActivity;

/**
 * Closes the ResetPinActivity.
 */
public final class CloseResetPinListener implements View.OnClickListener {
    public final ResetPinActivity activity;

    public CloseResetPinListener(ResetPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
