/*
 * Handles the reply to a card payment request for CardPaymentFragment, and either outcome first
 * restores the progress bar and the Proceed button. A success reply supplies a payment URL whose
 * order_id query parameter goes to PaymentsActivity, which is started for a result with request
 * code 241. With it go the transaction id and amount parsed from the pending string given at
 * construction, plus the card details held in the fragment's chargeRule. A failure reply or a
 * transport error shows an error dialog when there is text to show.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import in.lorvitor.app.payment.PaymentsActivity;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

public class CardPaymentCallback implements ResponseListener {

    public final CardPaymentFragment fragment;
    /**
     * Raw data from the earlier step; the transaction id and amount are read from it, not from the
     * reply.
     */
    public final String pending;

    public CardPaymentCallback(CardPaymentFragment fragment, String pending) {
        this.fragment = fragment;
        this.pending = pending;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.proceedButton.setText("Proceed");
            fragment.proceedButton.setEnabled(true);

            if (ResponseParser.isSuccessResponse(response)) {
                String paymentUrl = ResponseParser.parseActionDataText(response);

                Uri uri = Uri.parse(paymentUrl);
                uri.getAuthority();
                uri.getPath();
                uri.getScheme();
                uri.getQueryParameterNames();
                // order_id comes from the payment URL's query string and is null if that parameter
                // is absent.
                String orderId = uri.getQueryParameter("order_id");

                String transactionId = ResponseParser.parseTransactionId(pending);
                String amount = ResponseParser.getAmount(pending);

                Intent intent = new Intent(fragment.context, PaymentsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("OrderID", orderId);
                bundle.putString("TransactionID", transactionId);
                bundle.putString("Amount", amount);
                bundle.putString("Method", "card");
                bundle.putString("CardName", fragment.chargeRule.cardName);
                bundle.putString("CardNumber", fragment.chargeRule.cardNumber);
                bundle.putString("CardExpiryMonth", fragment.chargeRule.cardExpiryMonth);
                bundle.putString("CardExpiryYear", fragment.chargeRule.cardExpiryYear);
                bundle.putString("CardCVV", fragment.chargeRule.cardCvv);
                intent.putExtras(bundle);
                // The result comes back to the fragment under request code 241, so its result
                // handler has to check for that same code.
                fragment.startActivityForResult(intent, 241);

            } else {
                String message = ResponseParser.getErrorMessage(response);
                if (message != null) {
                    AppUtils.showStatusDialog(fragment.context, "Error", message, 0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String response) {
        UiHelper.logErrorTwo("onErrorResponse: ", response, fragment.logTag);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.proceedButton.setText("Proceed");
        fragment.proceedButton.setEnabled(true);

        if (response != null)
            AppUtils.showStatusDialog(fragment.context, "Error", response, 0);
    }

}
