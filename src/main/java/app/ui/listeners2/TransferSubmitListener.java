/*
 * Validates a money transfer form on an OTP screen. When the mobile number, account number and
 * amount all pass, it opens a CashDepositOtpFragment carrying those values. Checks run in order,
 * and the first failure shows an error dialog. After a valid submit the button is blanked and
 * disabled with the progress bar shown. 200 ms later the OTP fragment is shown as a non-cancelable
 * dialog, and the button and progress bar are restored.
 */
package app.ui.listeners2;

import android.os.Bundle;
import android.view.View;

import app.response.AppUtils;
import app.response.PanValidator;
import app.ui.util.UiHelper;

public class TransferSubmitListener implements View.OnClickListener {
   public final OtpScreen owner;

   @Override
   public void onClick(View view) {
      OtpScreen screen = this.owner;
      // Only a whole-number amount from 100 to 10000 reaches the branch that sets this true.
      boolean valid;
      if (!PanValidator.isValidMobile(screen.mobileEdt.getText().toString().trim())) {
         AppUtils.showStatusDialog(screen.context, "Error", "Please enter valid mobile", 0);
         valid = false;
      } else if (UiHelper.isTextEmptyTrimmed(screen.accountNumberEdt)) {
         AppUtils.showStatusDialog(screen.context, "Error", "Please enter Account Number", 0);
         valid = false;
      } else if (UiHelper.textLengthTrimmed(screen.accountNumberEdt) < 9) {
         AppUtils.showStatusDialog(screen.context, "Error", "Please enter valid Account Number", 0);
         valid = false;
      } else if (UiHelper.isTextEmpty(screen.amountEdt)) {
         AppUtils.showStatusDialog(screen.context, "Error", "Please enter valid amount", 0);
         valid = false;
      } else {
         double amount = UiHelper.textAsDouble(screen.amountEdt);
         if (amount < 100.0D) {
            AppUtils.showStatusDialog(screen.context, "Error", "Amount should be greater than or equal to 100", 0);
            valid = false;
         } else if (amount != Math.floor(amount)) {
            AppUtils.showStatusDialog(screen.context, "Error", "Please enter valid amount", 0);
            valid = false;
         } else if (!(amount > 10000.0D)) {
            valid = true;
         } else {
            AppUtils.showStatusDialog(screen.context, "Error", "Amount should be less than 10000", 0);
            valid = false;
         }
      }

      if (valid) {
         owner.submitButton.setText("");
         owner.submitButton.setEnabled(false);
         UiHelper.setProgressVisibility(owner.progressBar, View.VISIBLE).postDelayed(new Runnable() {
            @Override
            public void run() {
               // A new fragment is built for each valid submit and stored on the screen, replacing
               // any earlier one. It receives the screen's otpCallback.
               owner.otpFragment = new CashDepositOtpFragment(owner.otpCallback);
               Bundle bundle = new Bundle();
               bundle.putString("MobileNumber", owner.mobileEdt.getText().toString().trim());
               bundle.putString("AccountNumber", owner.accountNumberEdt.getText().toString().trim());
               // The cast to int loses nothing when the value still matches what was checked, a
               // whole number no greater than 10000.
               bundle.putInt("Amount", (int) UiHelper.textAsDouble(owner.amountEdt));
               owner.otpFragment.setArguments(bundle);
               // While non-cancelable, a back press or an outside tap does not dismiss the OTP
               // sheet.
               owner.otpFragment.setCancelable(false);
               owner.otpFragment.show(owner.getActivity().getSupportFragmentManager(), OtpScreen.TAG);
               owner.submitButton.setText("Get OTP");
               owner.submitButton.setEnabled(true);
               owner.progressBar.setVisibility(View.GONE);
            }
         }, 200L);
      }

   }

   public TransferSubmitListener(OtpScreen owner) {
      this.owner = owner;
   }
}
