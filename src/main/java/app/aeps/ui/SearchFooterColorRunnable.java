/*
 * When run, sets the OTP input field reached through owner.owner of the given EkycVerifyListener
 * to white text and does nothing else.
 */
package app.aeps.ui;

import android.graphics.Color;

public final class SearchFooterColorRunnable implements Runnable {
    public SearchFooterColorRunnable(EkycVerifyListener ekycVerifyListener) {
        this.owner = ekycVerifyListener;
    }

    public final EkycVerifyListener owner;

    @Override // java.lang.Runnable
    public final void run() {
        owner.owner.edtViewOtpPin.setTextColor(Color.WHITE);
    }
}
