/*
 * Shows StepThreeFragment's pincode error when the field loses focus, based only on
 * owner.pincodeValid. It does not check the text itself, so that flag has to be set before focus
 * leaves.
 */
package app.ui.listeners2;

import android.view.View;

public class PincodeFocusListener2 implements View.OnFocusChangeListener {

    public final StepThreeFragment owner;

    public PincodeFocusListener2(StepThreeFragment stepThreeFragment) {
        owner = stepThreeFragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            if (owner.pincodeValid) {
                owner.pincodeLayout.setError(null);
            } else {
                owner.pincodeLayout.setError("Please enter valid pincode");
            }
        }
    }
}
