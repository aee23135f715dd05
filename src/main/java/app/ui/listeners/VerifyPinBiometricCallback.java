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
        if (BiometricPrompt.c() && prompt.f != null) {
            prompt.f.f();
            if (!prompt.h) {
                b.d.b_2 instance = b.d.b_2.a;
                if (instance == null) {
                    return;
                }
                if (instance.c != null) {
                    instance.c.f();
                }
            }
            // The fallback below runs only when the first check fails.
            return;
        }
        if (prompt.e != null && prompt.d != null) {
            prompt.d.n();
            prompt.e.f(0);
        }
        if (!prompt.h) {
            // The shared instance may be null, and in that case nothing more is cancelled.
            b.d.b_2 instance = b.d.b_2.a;
            if (instance == null) {
                return;
            }
            if (instance.d != null && instance.e != null) {
                instance.d.n();
                instance.e.f(0);
            }
        }
    }


    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        // Posted to the UI thread because the screen's views must be changed there.
        this.screen.runOnUiThread(new PinScreenRefreshRunnable(this));
    }
}
