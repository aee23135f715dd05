/*
 * Handles the verify button press. A PIN of fewer than six characters shakes the pin view and
 * recolours its line red. Otherwise the button text is blanked and the progress bar is shown. Each
 * branch then posts a different follow-up runnable.
 */
package app.ui.listeners2;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import in.co.gurupay.R;
import app.ui.util.UiHelper;

public final class AmountSubmitClickListener implements View.OnClickListener {
    public final CashDepositOtpFragment owner;

    public AmountSubmitClickListener(CashDepositOtpFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (UiHelper.pinTextLength(owner.pinView) < 6) {
            Animation animRotate = AnimationUtils.loadAnimation(owner.getContext(), R.anim.shake);
            owner.pinView.startAnimation(animRotate);
            // Both branches post their runnable 400 ms later on the view that UiHelper returns.
            // ClearPinRunnable follows a short PIN and ClearOtpRunnable follows a full one, so the
            // shake or progress state is visible first.
            UiHelper.setPinLineColor(owner.pinView, Color.RED).postDelayed(new ClearPinRunnable(owner), 400);
        } else {
            owner.verifyButton.setText("");
            UiHelper.setProgressVisibility(owner.progressBar, View.VISIBLE).postDelayed(new ClearOtpRunnable(owner), 400);
        }
    }
}
