package app.payment.link;

import android.view.View;

import app.dmt.util.UpiValidator;

/**
 * When the customer mobile field loses focus, flags a number that is not a valid 10 digit mobile.
 * An empty field is allowed (the mobile is optional).
 */
public final class MobileFocusChangeListener implements View.OnFocusChangeListener {
    public final PaymentLinkFragment fragment;

    public MobileFocusChangeListener(PaymentLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            return;
        }
        String mobile = fragment.mobileInput.getText().toString().trim();
        if (!mobile.isEmpty() && !UpiValidator.isValidMobile(mobile)) {
            fragment.mobileLayout.setError("Please enter valid mobile number");
        } else {
            fragment.mobileLayout.setError(null);
        }
    }
}
