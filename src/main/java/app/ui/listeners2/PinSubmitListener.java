/*
 * Checks the PIN entered in a cash deposit OTP fragment when its button is clicked. A short PIN is
 * rejected with a shake. Otherwise the button is blanked, the progress bar is shown, and
 * DepositVerifyTask is posted 400 ms later.
 */
package app.ui.listeners2;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.ui.util.UiHelper;

import in.co.gurupay.R;

public final class PinSubmitListener implements View.OnClickListener {
   public final CashDepositOtpFragment owner;

   @Override
   public final void onClick(View view) {
      int pinLength = UiHelper.pinTextLength(owner.pinView);
      // A short PIN shakes the field and sets its line to red. A task
      // resets the colour 400 ms later.
      if (pinLength < 6) {
         Animation shakeAnim = AnimationUtils.loadAnimation(owner.getContext(), R.anim.shake);
         owner.pinView.startAnimation(shakeAnim);
         UiHelper.setPinLineColor(owner.pinView, Color.RED).postDelayed(new PinColorResetTask(owner), 400L);
      } else {
         owner.depositVerifyButton.setText("");
         UiHelper.setProgressVisibility(owner.depositProgressBar, View.VISIBLE).postDelayed(new DepositVerifyTask(owner), 400L);
      }
   }

   public PinSubmitListener(CashDepositOtpFragment owner) {
      this.owner = owner;
   }
}
