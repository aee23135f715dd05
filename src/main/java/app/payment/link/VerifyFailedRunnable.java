package app.payment.link;

import android.graphics.Color;

/**
 * Posted 400 ms after a rejected OTP (the field shook in red): clears the field and turns its
 * text black again for the next try.
 */
public final class VerifyFailedRunnable implements Runnable {
    public final OtpResponseListener listener;

    public VerifyFailedRunnable(OtpResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.sheet.otpInput.setText("");
        listener.sheet.otpInput.setTextColor(Color.BLACK);
    }
}
