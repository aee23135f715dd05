/*
 * Handles the server reply to an OTP verification from a mobile OTP bottom sheet. A successful
 * reply that passes the verification check calls MobileOtpBottomSheet.requestOtp with the sheet's
 * mobile number. Every other outcome hides the progress bar and restores the "Verify" label. The
 * rejected-code and network-error paths also shake the PIN view and turn its line red, and a
 * delayed task resets the line.
 */
package app.ui.listeners2;

import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

public class MobileOtpResponseHandler implements ResponseListener {
   public final MobileOtpBottomSheet owner;

   @Override
   public void onSuccess(String response) {
      try {
         Log.e("onSuccessResponse: ", response);
         if (ResponseParser.isSuccessResponse(response)) {
            if (ResponseParser.parseVerificationStatus(response, true)) {
               MobileOtpBottomSheet sheet = this.owner;
               // On the accepted path the progress bar and button label are not reset here.
               MobileOtpBottomSheet.requestOtp(sheet, sheet.mobileNumber);
            } else {
               Animation shakeAnim = AnimationUtils.loadAnimation(this.owner.getContext(), R.anim.shake);
               this.owner.pinView.startAnimation(shakeAnim);
               // A rejected code shakes the field and sets its line to red until a
               // task resets it 400 ms later.
               this.owner.pinView.setLineColor(Color.RED);
               new Handler().postDelayed(new PinLineResetTask(this), 400L);
               this.owner.progressBar.setVisibility(View.GONE);
               this.owner.verifyButton.setText("Verify");
            }
         } else {
            // A non-success reply only restores the button, with no shake or colour change.
            this.owner.progressBar.setVisibility(View.GONE);
            this.owner.verifyButton.setText("Verify");
         }
      } catch (Exception e) {
         e.printStackTrace();
         this.owner.progressBar.setVisibility(View.GONE);
         this.owner.verifyButton.setText("Verify");
      }

   }

   @Override
   public void onError(String errorMessage) {
      UiHelper.logErrorTwo("onErrorResponse: ", errorMessage, "MobileNoProfile");
      this.owner.progressBar.setVisibility(View.GONE);
      this.owner.verifyButton.setText("Verify");
      Animation shakeAnim = AnimationUtils.loadAnimation(this.owner.getContext(), R.anim.shake);
      this.owner.pinView.startAnimation(shakeAnim);
      // The value returned by setPinLineColor is used to post PinErrorResetTask after the same 400
      // ms delay as the rejected-code path, which instead posts PinLineResetTask on a new Handler.
      UiHelper.setPinLineColor(this.owner.pinView, Color.RED).postDelayed(new PinErrorResetTask(this), 400L);
   }

   public MobileOtpResponseHandler(MobileOtpBottomSheet owner) {
      this.owner = owner;
   }
}
