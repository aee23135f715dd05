/*
 * When run, sets a pin view's line colour back to white: the callback owner's pinView if the
 * listener was built from a PasswordOtpCallback, otherwise the VerifyOtpSheet's emailPinView.
 */
package app.ui.listeners2;

import android.graphics.Color;

public final class ResetLineColorRunnable implements Runnable {
    public final VerifyOtpSheet owner;
    public final PasswordOtpCallback callback;

    public ResetLineColorRunnable(VerifyOtpSheet owner) {
        this.owner = owner;
        this.callback = null;
    }

    public ResetLineColorRunnable(PasswordOtpCallback callback) {
        this.owner = null;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback != null) {
            callback.owner.pinView.setLineColor(Color.WHITE);
            return;
        }
        owner.emailPinView.setLineColor(Color.WHITE);
    }
}
