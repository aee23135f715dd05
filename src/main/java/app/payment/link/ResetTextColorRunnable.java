/*
 * Sets the sheet's OTP text colour back to white, reversing the red that OtpResponseListener
 * applies when verification fails.
 */
package app.payment.link;

import android.graphics.Color;

public final class ResetTextColorRunnable implements Runnable {
    public final OtpVerifyBottomSheet sheet;

    public ResetTextColorRunnable(OtpVerifyBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void run() {
        sheet.otpInput.setTextColor(Color.WHITE);
    }

}
