/*
 * Resets the OTP pin view's line colour to white when run, reaching the view through the owning
 * callback's sheet.
 */
package app.ui.listeners2;

import android.graphics.Color;

public final class ClearLineColorRunnable implements Runnable {
    public final PasswordOtpCallback owner;

    @Override
    public final void run() {
        this.owner.sheet.otpPinView.setLineColor(Color.WHITE);
    }

    public ClearLineColorRunnable(PasswordOtpCallback owner) {
        this.owner = owner;
    }
}
