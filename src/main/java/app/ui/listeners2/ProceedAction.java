package app.ui.listeners2;

import android.view.View;

import app.api2.RequestPayloads;
import app.model.ChargeRule;

/**
 * "Proceed" on the card top-up: checks card number, name, expiry (MM/YY), CVV and amount, keeps the
 * card details in chargeRule for the payment screen and starts the payment with the charge of the
 * selected card option. The first failing check is shown in a snackbar.
 */
public class ProceedAction implements View.OnClickListener {

    public final CardPaymentFragment fragment;

    public ProceedAction(CardPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String cardNumber = CardPaymentFragment.cardNumberEdt.getText().toString().replace(" ", "").trim();
        String name = CardPaymentFragment.nameEdt.getText().toString().trim();
        String expiry = CardPaymentFragment.expiryEdt.getText().toString().trim();
        String cvv = CardPaymentFragment.cvvEdt.getText().toString().trim();
        String amountText = CardPaymentFragment.amountEdt.getText().toString().trim();
        if (cardNumber.length() < 15) {
            fragment.showSnackbar("Please enter valid card number");
            return;
        }
        if (name.isEmpty()) {
            fragment.showSnackbar("Please enter name on card");
            return;
        }
        if (expiry.replace("/", "").length() != 4) {
            fragment.showSnackbar("Please enter valid expiry date");
            return;
        }
        if (cvv.length() < 3) {
            fragment.showSnackbar("Please enter valid CVV");
            return;
        }
        if (amountText.isEmpty()) {
            fragment.showSnackbar("Please enter amount");
            return;
        }
        if (fragment.selectedOption == null) {
            fragment.showSnackbar("Card charges are not loaded yet");
            return;
        }
        int amount = Integer.parseInt(amountText);
        ChargeRule card = new ChargeRule();
        card.cardNumber = cardNumber;
        card.cardName = name;
        card.cardExpiryMonth = expiry.replace("/", "").substring(0, 2);
        card.cardExpiryYear = expiry.replace("/", "").substring(2);
        card.cardCvv = cvv;
        fragment.chargeRule = card;
        // For type PERCENT (in any case) the charge is that percentage of the amount; any other
        // type is a flat charge.
        double charge = fragment.selectedOption.pgChargeType.compareToIgnoreCase("PERCENT") == 0
                ? (fragment.selectedOption.pgCharge / 100.0d) * amount : fragment.selectedOption.pgCharge;
        String body = RequestPayloads.depositRequestPayload(amount, fragment.selectedOption.paymentModeId, charge);
        CardPaymentFragment.initiatePayment(fragment, body);
    }
}
