/*
 * Completes a login request started from LoginScreen. The login button and progress bar are reset
 * first on every path. On a success reply, the parsed token, the random value and the typed
 * password are saved to PreferenceStore, the saved DIFF_DEVICE_PIN value is copied to
 * LoginScreen.sharedText, and four follow-up requests are started. A failure reply or a transport
 * error shows its message in a Snackbar whose OK action only dismisses it.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;
import in.lorvitor.app.activity.LoginScreen;

public class LoginResponseCallback implements ResponseListener {

    public final LoginScreen loginScreen;

    public LoginResponseCallback(LoginScreen loginScreen) {
        this.loginScreen = loginScreen;
    }

    @Override
    public void onSuccess(String response) {
        try {
            loginScreen.loginButton.setEnabled(true);
            loginScreen.progressBar.setVisibility(View.GONE);
            loginScreen.loginButton.setText("Login");
            if (ResponseParser.isSuccessResponse(response)) {
                final String token = ResponseParser.parseToken(response);
                final String random = ResponseParser.getRandom(response);
                // An instance is created and discarded so that its constructor runs before the
                // static setters and the static editor are used.
                new PreferenceStore(loginScreen.context);

                PreferenceStore.setUserToken(token);
                PreferenceStore.setUserRandom(random);
                final String mpass = loginScreen.passwordField.getText().toString().trim();
                PreferenceStore.editor.putString("user_secret", mpass);
                // commit writes synchronously, so the token, random value and password are stored
                // before the follow-up requests begin.
                PreferenceStore.editor.commit();

                // Defaults to "0" when nothing was saved; the value is then passed to
                // fetchAccountStatus.
                LoginScreen.sharedText = PreferenceStore.preferences.getString("DIFF_DEVICE_PIN", "0");

                // All four follow-ups are issued one after another, only after the token has been
                // stored.
                LoginScreen.fetchAccountStatus(loginScreen, LoginScreen.sharedText);
                LoginScreen.fetchConfig(loginScreen);
                LoginScreen.fetchUserDetails(loginScreen);
                LoginScreen.getUserMatmAccess(loginScreen);
            } else {
                LoginScreen.resetLoginButton(loginScreen);
                String msg = ResponseParser.getErrorMessage(response);
                // getErrorMessage may return null; in that case the button is reset but no message
                // is shown.
                if (msg != null) {
                    final Snackbar snackbar = Snackbar.make(loginScreen.rootLayout, msg, Snackbar.LENGTH_LONG);
                    snackbar.setAction("OK", EmptyClickListener5.INSTANCE);
                    snackbar.show();
                }
            }
        } catch (Exception e) {
            // If parsing or saving throws, the UI is restored here as well, so the button is not
            // left disabled.
            loginScreen.progressBar.setVisibility(View.GONE);
            loginScreen.loginButton.setText("Login");
            loginScreen.loginButton.setEnabled(true);
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        loginScreen.loginButton.setEnabled(true);
        loginScreen.progressBar.setVisibility(View.GONE);
        loginScreen.loginButton.setText("Login");
        UiHelper.logErrorTwo("onErrorResponse: ", error, loginScreen.tag);
        LoginScreen.resetLoginButton(loginScreen);
        // A null error string skips the Snackbar, and only the reset and the log remain.
        if (error != null) {
            final Snackbar snackbar = Snackbar.make(loginScreen.rootLayout, error, Snackbar.LENGTH_LONG);
            snackbar.setAction("OK", EmptyClickListener5.INSTANCE);
            snackbar.show();
        }
    }
}
