package app.ui.listeners2;

import android.graphics.Color;

/**
 * Posted 400 ms after a wrong forgot-password OTP: sets the pin view's line colour back to white.
 */
public final class PasswordPinResetRunnable implements Runnable {
    public final ResetPasswordCallback owner;

    public PasswordPinResetRunnable(ResetPasswordCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.fragment.pinView.setLineColor(Color.WHITE);
    }
}
