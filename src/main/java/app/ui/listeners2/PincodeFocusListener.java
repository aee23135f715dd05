/*
 * When the pincode field loses focus, shows or clears the error on a registration form's pincode
 * layout, based on the fragment's pincodeValid flag.
 */
package app.ui.listeners2;

import android.view.View;

public class PincodeFocusListener implements View.OnFocusChangeListener {
   public final RegistrationFragment owner;

   @Override
   public void onFocusChange(View view, boolean hasFocus) {
      // Gaining focus leaves any current error in place. The flag is not set here, so the error
      // reflects its value at the moment focus is lost.
      if (!hasFocus) {
         RegistrationFragment fragment = this.owner;
         if (fragment.pincodeValid) {
            fragment.pincodeLayout.setError(null);
         } else {
            fragment.pincodeLayout.setError("Please enter valid pincode");
         }
      }

   }

   public PincodeFocusListener(RegistrationFragment owner) {
      this.owner = owner;
   }
}
