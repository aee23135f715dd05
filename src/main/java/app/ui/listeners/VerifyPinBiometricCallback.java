package app.ui.listeners;

import androidx.biometric.BiometricPrompt;

import in.lorvitor.app.activity.VerifyPinScreen;

/**
 * On success it refreshes the PIN screen. On error it cancels the prompt only for error code 13.
 */
public class VerifyPinBiometricCallback extends BiometricPrompt.AuthenticationCallback {

    public final VerifyPinScreen screen;

    public VerifyPinBiometricCallback(final VerifyPinScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // 13 is BiometricPrompt.ERROR_NEGATIVE_BUTTON. All other errors are ignored.
        if (errorCode != 13) {
            return;
        }
        // Cancels whichever authentication UI the prompt is currently showing
        BiometricPrompt prompt = this.screen.prompt;
        prompt.cancelAuthentication();
    }


    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        // Posted to the UI thread because the screen's views must be changed there.
        this.screen.runOnUiThread(new PinScreenRefreshRunnable(this));
    }
}
