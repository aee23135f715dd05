/*
 * A single shared instance is exposed for every view that registers it; a click reads the static
 * LoginScreen.sharedText, which LoginResponseCallback fills from DIFF_DEVICE_PIN, and changes
 * nothing.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.LoginScreen;

/**
 * Same no-op as LoginHintClickListener: only reads LoginScreen.sharedText.
 */
public final class LoginNoOpClickListener implements View.OnClickListener {
    public static final LoginNoOpClickListener INSTANCE = new LoginNoOpClickListener();

    @Override
    public final void onClick(View view) {
        String text = LoginScreen.sharedText;
    }
}
