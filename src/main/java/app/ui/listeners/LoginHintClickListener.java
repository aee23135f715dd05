package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.LoginScreen;

/**
 * Click listener that only reads LoginScreen.sharedText and does nothing else.
 */
public final class LoginHintClickListener implements View.OnClickListener {
    public static final LoginHintClickListener INSTANCE = new LoginHintClickListener();

    @Override
    public final void onClick(View view) {
        // The value is read but never used.
        String text = LoginScreen.sharedText;
    }
}
