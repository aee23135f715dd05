/*
 * Reacts to each edit of the card number field by clearing the field's error. Once more than six
 * characters are entered and the payment client exists, it asks that client for the card network
 * and the network's length and logs both; the before and after callbacks do nothing.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import app.ui.util.UiHelper;

public class CardNumberTextWatcher implements TextWatcher {
    public final CardPaymentFragment form;

    public CardNumberTextWatcher(CardPaymentFragment form) {
        this.form = form;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        CardPaymentFragment.cardNumberEdt.setError(null);
        // Spaces are removed first, so a grouped entry such as "4111 1111" counts as 8 characters
        // and passes the check below.
        String cardNumber = CardPaymentFragment.cardNumberEdt.getText().toString().trim().replace(" ","");
        if(cardNumber.trim().length() > 6 && form.razorpay != null) {
            String cardNetworkName = form.razorpay.getCardNetwork(cardNumber);
            UiHelper.logErrorTwo("cardNetworkName: ",cardNetworkName,form.logTag);
            UiHelper.logErrorString("cardNetworkLength: ", form.razorpay.getCardNetworkLength(cardNetworkName), form.logTag);
        }
    }
}
