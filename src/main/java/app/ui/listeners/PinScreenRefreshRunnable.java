/*
 * Refreshes the PIN screen held by a biometric callback. The callback posts this with
 * runOnUiThread after a successful authentication, so the refresh runs on the UI thread.
 */
package app.ui.listeners;

import in.lorvitor.app.activity.VerifyPinScreen;

public class PinScreenRefreshRunnable implements Runnable {

    public final VerifyPinBiometricCallback callback;

    public PinScreenRefreshRunnable(final VerifyPinBiometricCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        VerifyPinScreen.refreshScreen(callback.screen);
    }
}
