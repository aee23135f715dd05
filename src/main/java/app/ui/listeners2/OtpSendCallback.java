/*
 * Receives the reply to a send-OTP request from a registration form. Both callbacks first restore
 * the send button's label, hide the progress bar and re-enable the button. They then report the
 * outcome in a long Snackbar anchored to the mobile field, with an "OK" action.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.ResponseListener;
import app.response.ResponseParser;

import com.google.android.material.snackbar.Snackbar;

public class OtpSendCallback implements ResponseListener {
   public final RegistrationFragment2 owner;

   @Override
   public void onSuccess(String response) {
      try {
         Log.e("onSuccessResponse: ", response);
         // The button is reset before the reply is parsed, so it becomes usable again even if
         // parsing throws.
         this.owner.sendOtpButton.setText("Send OTP");
         this.owner.otpProgressBar.setVisibility(View.GONE);
         this.owner.sendOtpButton.setEnabled(true);
         if (ResponseParser.isSuccessResponse(response)) {
            Snackbar snackbar = Snackbar.make(this.owner.mobileEdt, "OTP sent successfully on mobile number", Snackbar.LENGTH_LONG);
            snackbar.setAction("OK", OtpSentOkListener.INSTANCE);
            snackbar.show();
         } else {
            String errorMessage = ResponseParser.getErrorMessage(response);
            // When the parser returns no message, nothing is shown beyond the button reset.
            if (errorMessage != null) {
               Snackbar snackbar = Snackbar.make(this.owner.mobileEdt, errorMessage, Snackbar.LENGTH_LONG);
               snackbar.setAction("OK", OtpErrorOkListener.INSTANCE);
               snackbar.show();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public void onError(String error) {
      this.owner.sendOtpButton.setText("Send OTP");
      this.owner.otpProgressBar.setVisibility(View.GONE);
      this.owner.sendOtpButton.setEnabled(true);
      Log.e("REGISTRATION", "onErrorResponse: " + error);
      // A null error skips the Snackbar, though the log line above still records it.
      if (error != null) {
         Snackbar snackbar = Snackbar.make(this.owner.mobileEdt, error, Snackbar.LENGTH_LONG);
         snackbar.setAction("OK", OtpFailureOkListener.INSTANCE);
         snackbar.show();
      }

   }

   public OtpSendCallback(RegistrationFragment2 owner) {
      this.owner = owner;
   }
}
