/*
 * Checks the card number field when it loses focus. It shows the cardError text unless the
 * helper's count for the field, taken with a space passed as the text to replace, is exactly 16.
 */
package app.ui.listeners2;

import android.view.View;

import app.ui.util.UiHelper;

import in.co.gurupay.R;

/**
 * Listener for focus change events on cardNumberEdt.
 */
public final class CardFocusListener implements View.OnFocusChangeListener {

    public final CardPaymentFragment fragment;

    public CardFocusListener(CardPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            int digitCount = UiHelper.countReplacedLength(
                CardPaymentFragment.cardNumberEdt, " ", "");
            // For example, a count of 16 clears the error, while 15 or 19 sets it.
            if (digitCount == 16) {
                CardPaymentFragment.cardNumberEdt.setError(null);
            } else {
                CardPaymentFragment.cardNumberEdt.setError(
                    fragment.getText(R.string.cardError));
            }
        }
    }
}
