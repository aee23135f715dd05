package app.ui.listeners2;

import android.view.View;

/**
 * "OK" action of the registration screen's OTP request failure snackbar. It does nothing of its own; tapping it
 * only dismisses the snackbar.
 */
public final class OtpFailureOkListener implements View.OnClickListener {
    public static final OtpFailureOkListener INSTANCE = new OtpFailureOkListener();

    @Override
    public final void onClick(View v) {
        String tag = RegistrationFragment2.TAG;
    }
}
