package app.ui.listeners;

import androidx.biometric.BiometricPrompt;

import in.lorvitor.app.activity.VerifyPinScreen;

/**
 * On success it refreshes the PIN screen. On error it cancels the prompt only for
 * ERROR_NEGATIVE_BUTTON.
 */
public class VerifyPinBiometricCallback extends BiometricPrompt.AuthenticationCallback {

    public final VerifyPinScreen screen;

    public VerifyPinBiometricCallback(final VerifyPinScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // All other errors are ignored.
        if (errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
            return;
        }
        // Cancels whichever authentication UI the prompt is currently showing
        this.screen.prompt.cancelAuthentication();
    }


    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        // Posted to the UI thread because the screen's views must be changed there.
        this.screen.runOnUiThread(new PinScreenRefreshRunnable(this));
    }
}
