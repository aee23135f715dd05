/*
 * Checks the eKYC PIN field on click. A PIN shorter than four characters after trimming is
 * rejected with a shake and red text. Otherwise the OTP field is cleared, the progress bar is
 * shown and PinResetRunnable is scheduled to run 400 ms later.
 */
package app.ui.listeners2;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import in.co.gurupay.R;

import app.ui.util.UiHelper;

public final class ShakeOnWrongPinClickListener implements View.OnClickListener  {
    public final EkycOtpFragment owner;

    public ShakeOnWrongPinClickListener(EkycOtpFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        EkycOtpFragment owner = this.owner;
        // Fewer than 4 characters after trimming is rejected: the field shakes, its text turns red
        // and WhatsAppCancelListener runs 400 ms later.
        if (UiHelper.trimmedTextLength(owner.pinEditText) < 4) {
            Animation shake = AnimationUtils.loadAnimation(owner.getContext(), R.anim.shake);
            owner.pinEditText.startAnimation(shake);
            owner.pinEditText.setTextColor(Color.RED);
            (new Handler()).postDelayed(new WhatsAppCancelListener(owner), 400L);
        } else {
            owner.otpEditText.setText("");
            // setProgressVisibility shows the progress bar, and the object it returns schedules
            // PinResetRunnable 400 ms later. The PIN field itself is left untouched on this path.
            UiHelper.setProgressVisibility(owner.progressBar, View.VISIBLE).postDelayed(new PinResetRunnable(owner), 400L);
        }

    }
}
