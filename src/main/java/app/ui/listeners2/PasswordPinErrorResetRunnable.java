package app.ui.listeners2;

import android.graphics.Color;

/**
 * Posted 400 ms after a failed forgot-password OTP request: sets the pin view's line colour back to white.
 */
public final class PasswordPinErrorResetRunnable implements Runnable {
    public final ResetPasswordCallback owner;

    public PasswordPinErrorResetRunnable(ResetPasswordCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.fragment.pinView.setLineColor(Color.WHITE);
    }
}
