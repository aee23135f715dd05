package app.ui.listeners2;

import android.graphics.Color;

/**
 * Posted 400 ms after a too-short eKYC OTP was rejected: the OTP entry's text turns back from red
 * to black.
 */
public final class WhatsAppCancelListener implements Runnable {
    public final EkycOtpFragment owner;

    public WhatsAppCancelListener(EkycOtpFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.pinEditText.setTextColor(Color.BLACK);
    }
}
