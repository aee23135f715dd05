package app.ui.listeners2;

import android.view.View;

/**
 * "OK" action of the registration screen's OTP sent snackbar. It does nothing of its own; tapping it
 * only dismisses the snackbar.
 */
public final class OtpSentOkListener implements View.OnClickListener {
    public static final OtpSentOkListener INSTANCE = new OtpSentOkListener();

    @Override
    public final void onClick(View v) {
        String tag = RegistrationFragment2.TAG;
    }
}
