/*
 * Handles a click on EmailFragment's PIN entry. A PIN shorter than four characters shakes the
 * field, turns its line red and queues PinErrorResetRunnable after 400 ms. A longer PIN clears the
 * message text, shows the progress bar and queues PinVerifyRunnable after 400 ms.
 */
package app.ui.listeners2;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import in.co.gurupay.R;

import app.ui.util.UiHelper;

public final class PinKeyClickListener implements View.OnClickListener {
    public final EmailFragment host;

    public PinKeyClickListener(EmailFragment emailFragment) {
        this.host = emailFragment;
    }

    @Override
    public final void onClick(View view) {
        EmailFragment emailFragment = this.host;
        // Example: three digits take the error path, while four or more go on to verification.
        if (UiHelper.pinTextLength(emailFragment.pinView) < 4) {
            Animation loadAnimation = AnimationUtils.loadAnimation(emailFragment.getContext(), R.anim.shake);
            emailFragment.pinView.startAnimation(loadAnimation);
            UiHelper.setPinLineColor(emailFragment.pinView, Color.RED).postDelayed(new PinErrorResetRunnable(emailFragment), 400);
            return;
        }
        // Clears any old message and makes the progress bar visible.
        // Verification starts 400 ms later.
        emailFragment.messageText.setText("");
        UiHelper.setProgressVisibility(emailFragment.progressBar, View.VISIBLE).postDelayed(new PinVerifyRunnable(emailFragment), 400);
    }
}
