/*
 * A single shared click-handler instance whose onClick only reads LoginScreen.TAG into a local and
 * does nothing else.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.LoginScreen;

public final class LoginScreenClickListener implements View.OnClickListener {
    public static final LoginScreenClickListener INSTANCE = new LoginScreenClickListener();

    @Override
    public final void onClick(View view) {
        String tag = LoginScreen.TAG;
    }
}
