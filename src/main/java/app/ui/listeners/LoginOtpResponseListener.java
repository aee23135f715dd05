/*
 * Reports the result of an OTP request on the login screen with long snackbars anchored to its
 * root layout. It shows a fixed confirmation on success, the parsed error message otherwise, and
 * the network error text when the request fails.
 */
package app.ui.listeners;

import android.util.Log;

import com.google.android.material.snackbar.Snackbar;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.LoginScreen;

public class LoginOtpResponseListener implements ResponseListener {

    public final LoginScreen loginScreen;

    public LoginOtpResponseListener(final LoginScreen loginScreen) {
        this.loginScreen = loginScreen;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                // Tapping the OK action also closes the snackbar, as with any snackbar action.
                Snackbar snackbar = Snackbar.make(loginScreen.rootLayout, "OTP sent successfully on mobile number", Snackbar.LENGTH_LONG);
                snackbar.setAction("OK", EmptyClickListener5.INSTANCE);
                snackbar.show();
            } else {
                String strMsg = ResponseParser.getErrorMessage(response);
                // A null message shows nothing.
                if (strMsg != null) {
                    Snackbar snackbar = Snackbar.make(loginScreen.rootLayout, strMsg, Snackbar.LENGTH_LONG);
                    snackbar.setAction("OK", EmptyClickListener4.instance);
                    snackbar.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, loginScreen.tag);
        // A null error is logged, but shows no snackbar.
        if (error != null) {
            Snackbar snackbar = Snackbar.make(loginScreen.rootLayout, error, Snackbar.LENGTH_LONG);
            snackbar.setAction("OK", EmptyClickListener32.instance);
            snackbar.show();
        }
    }
}
