/*
 * Validates a card top-up amount after each text change, setting an error when the field is empty
 * or its value is below 500. The field is read through a static member of CardPaymentFragment, so
 * the owner passed to the constructor is stored but not used.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import app.ui.util.UiHelper;

public class TopupAmountWatcher implements TextWatcher {
   public final CardPaymentFragment owner;

   @Override
   public void afterTextChanged(Editable editable) {
      // Clearing first means any amount of 500 or more ends with no error. There is no upper limit
      // or multiple check here.
      CardPaymentFragment.amountEdt.setError(null);
      if (UiHelper.isTextEmpty(CardPaymentFragment.amountEdt)) {
         CardPaymentFragment.amountEdt.setError("Please enter valid amount");
      } else if (UiHelper.textAsDouble(CardPaymentFragment.amountEdt) < 500.0D) {
         CardPaymentFragment.amountEdt.setError("Minimum amount for topup is 500");
      }

   }

   @Override
   public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence sequence, int start, int before, int count) {
   }

   public TopupAmountWatcher(CardPaymentFragment owner) {
      this.owner = owner;
   }
}
