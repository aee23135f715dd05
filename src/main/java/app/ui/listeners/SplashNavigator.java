/*
 * Runnable that picks the first screen after the splash. If UserMaster has rows and the
 * user_pin_saved preference is true, it opens VerifyPinScreen; in every other case it opens
 * LoginScreen. LogoutDialogListener empties UserMaster and clears the PIN flag, which sends the
 * next launch to LoginScreen.
 */
package app.ui.listeners;

import android.content.Intent;

import app.response.PreferenceStore;
import in.lorvitor.app.activity.LoginScreen;
import in.lorvitor.app.activity.SplashScreen;
import in.lorvitor.app.activity.VerifyPinScreen;
import in.co.gurupay.R;

public class SplashNavigator implements Runnable {

    public final SplashScreen splashScreen;

    public SplashNavigator(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void run() {
        // The instance is discarded, but it is created before PreferenceStore.preferences is read
        // below.
        new PreferenceStore(splashScreen.context);
        if (splashScreen.session.countRows("UserMaster") > 0) {
            if (PreferenceStore.preferences.getBoolean("user_pin_saved", false)) {
                splashScreen.startActivity(new Intent(splashScreen.context, VerifyPinScreen.class));
                // The fade is applied right after startActivity so this transition uses it, and
                // finish removes the splash so Back cannot return to it.
                splashScreen.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                splashScreen.finish();
            } else {
                splashScreen.startActivity(new Intent(splashScreen.context, LoginScreen.class));
                splashScreen.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                splashScreen.finish();
            }
        } else {
            // With no stored user there is no PIN to verify, so the preference is not read at all.
            splashScreen.startActivity(new Intent(splashScreen.context, LoginScreen.class));
            splashScreen.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            splashScreen.finish();
        }
    }
}
