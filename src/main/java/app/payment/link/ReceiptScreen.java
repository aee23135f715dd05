/*
 * Handles the server reply to a UPI payment request made from UpiRechargeFragment. Both outcomes
 * first restore the button and progress bar through reset. A successful reply then confirms the
 * request and empties the amount, UPI id and mobile fields, while a failure shows the server's
 * message or the network error.
 */
package app.payment.link;

import android.view.View;

import app.dmt.util.MessageUtils;
import app.dmt.util.ResponseCallback;
import app.dmt.util.ResponseParser;

/**
 * Reply of a UPI collect request: restores the button and tells the user whether the payment
 * request reached the customer's UPI app; a sent request clears the form.
 */
public class ReceiptScreen implements ResponseCallback {
    public final UpiRechargeFragment fragment;

    public ReceiptScreen(UpiRechargeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Puts the button back to its idle label and enabled state so that another request can be
     * made.
     */
    public void reset() {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.rechargeButton.setText("Request Payment");
        fragment.rechargeButton.setEnabled(true);
    }

    @Override
    public void onSuccess(String response) {
        reset();
        if (ResponseParser.isSuccess(response)) {
            // Read before the fields are cleared below, because the message names this UPI id.
            String upiId = fragment.upiIdInput.getText().toString().trim();
            MessageUtils.showMessage(fragment.context, "Request Sent",
                    "Payment request sent to " + upiId + ". Ask the customer to approve it in the UPI app.", 1);
            fragment.amountInput.setText("");
            fragment.upiIdInput.setText("");
            fragment.mobileInput.setText("");
        } else {
            String error = ResponseParser.getErrorMessage(response);
            if (error != null && !error.isEmpty()) {
                MessageUtils.showMessage(fragment.context, "Error", error, 0);
            }
        }
    }

    @Override
    public void onError(String error) {
        reset();
        if (error != null && !error.isEmpty()) {
            MessageUtils.showMessage(fragment.context, "Error", error, 0);
        }
    }
}
