package app.ui.listeners2;

import android.view.View;

/**
 * "OK" action of the registration screen's OTP request error snackbar. It does nothing of its own; tapping it
 * only dismisses the snackbar.
 */
public final class OtpErrorOkListener implements View.OnClickListener {
    public static final OtpErrorOkListener INSTANCE = new OtpErrorOkListener();

    @Override
    public final void onClick(View v) {
        String tag = RegistrationFragment2.TAG;
    }
}
