/*
 * Closes the limit-withdraw screen when its close control is clicked, by finishing the activity it
 * holds; no result is set.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.LimitWithdrawScreen;

public final class LimitWithdrawCloseListener implements View.OnClickListener {
    public final LimitWithdrawScreen screen;

    public LimitWithdrawCloseListener(LimitWithdrawScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        this.screen.finish();
    }
}
