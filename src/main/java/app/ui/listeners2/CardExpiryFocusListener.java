/*
 * Clears the error on the card-expiry field when that field loses focus with the expected length
 * entered.
 */
package app.ui.listeners2;

import android.view.View;

import app.ui.util.UiHelper;

public final class CardExpiryFocusListener
implements View.OnFocusChangeListener {

    /**
     * The check reads the static CardPaymentFragment.expiryEdt rather than v, so the shared
     * INSTANCE always acts on that one field.
     */
    public static final CardExpiryFocusListener INSTANCE =
            new CardExpiryFocusListener();

    public CardExpiryFocusListener() {
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // clear the error when leaving the field with four digits entered
        if (!hasFocus && UiHelper.replacedLength(CardPaymentFragment.expiryEdt, "/", "") == 4)
            CardPaymentFragment.expiryEdt.setError(null);
    }

}
