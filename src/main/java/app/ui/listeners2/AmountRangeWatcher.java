/*
 * Validates the amount field of a payment status screen each time its text changes, leaving an
 * error on the field when the value is missing, outside 100 to 10000, or not a multiple of 10.
 * Only afterTextChanged does any work, and the other two callbacks are empty.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import app.ui.util.UiHelper;

public class AmountRangeWatcher implements TextWatcher {
   public final PaymentStatusScreen owner;

   @Override
   public void afterTextChanged(Editable editable) {
      PaymentStatusScreen screen = this.owner;
      // Clearing first means a value that passes every check ends with no error shown.
      screen.amountEdt.setError(null);
      if (UiHelper.isTextEmpty(screen.amountEdt)) {
         screen.amountEdt.setError("Please enter valid amount");
      } else {
         double amount = UiHelper.textAsDouble(screen.amountEdt);
         if (amount < 100.0D) {
            screen.amountEdt.setError("Amount should be greater than or equal to 100");
         } else if (amount > 10000.0D) {
            screen.amountEdt.setError("Amount should be less than or equal to 10000");
         } else if (amount % 10.0D != 0.0D) {
            screen.amountEdt.setError("Amount should be in multiple of 10");
         }
      }

   }

   @Override
   public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence sequence, int start, int before, int count) {
   }

   public AmountRangeWatcher(PaymentStatusScreen owner) {
      this.owner = owner;
   }
}
