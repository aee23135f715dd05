/*
 * Handles the server reply to WalletFragment's wallet payment request. Both callbacks first hide
 * the progress bar and re-enable the Proceed button. On success, the action data is parsed as a
 * URI and its order_id parameter is read. The transaction id and amount are derived from the order
 * id given at construction. PaymentsActivity is then started for result with request code 241,
 * method "wallet" and the selected wallet's name. A failed response or a transport error shows an
 * "Error" status dialog instead.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.lorvitor.app.fragment.WalletFragment;
import in.lorvitor.app.payment.PaymentsActivity;

public class PaymentResponseListener implements ResponseListener {
    public final WalletFragment owner;
    public final String orderId;

    public PaymentResponseListener(WalletFragment owner, String orderId) {
        this.owner = owner;
        this.orderId = orderId;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);

            owner.progressBar.setVisibility(View.GONE);
            owner.proceedButton.setText("Proceed");
            owner.proceedButton.setEnabled(true);

            if (ResponseParser.isSuccessResponse(response)) {
                String actionData = ResponseParser.parseActionDataText(response);

                Uri data = Uri.parse(actionData);
                data.getAuthority();
                data.getPath();
                data.getScheme();
                data.getQueryParameterNames();
                // The order id comes from the action URI's query, e.g. ...?order_id=42 yields
                // "42"; getQueryParameter returns null when the parameter is absent, and that null
                // goes into the bundle as is.
                String orderIdRaw = data.getQueryParameter("order_id");
                // The transaction id and amount are derived from the order id held since
                // construction, not from the response.
                String transactionIdRaw = ResponseParser.parseTransactionId(orderId);
                String amountRaw = ResponseParser.getAmount(orderId);

                Intent intent = new Intent(owner.context, PaymentsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("OrderID", orderIdRaw);
                bundle.putString("TransactionID", transactionIdRaw);
                bundle.putString("Amount", amountRaw);
                bundle.putString("Method", "wallet");
                bundle.putString("Wallet", owner.selectedWallet.name);
                intent.putExtras(bundle);
                // The result for request code 241 comes back to this fragment's onActivityResult.
                owner.startActivityForResult(intent, 241);
            } else {
                String errorMessage = ResponseParser.getErrorMessage(response);
                // A null error message shows no dialog, so the user only sees the restored button.
                if (errorMessage != null) {
                    AppUtils.showStatusDialog(owner.context, "Error", errorMessage, 0);
                }
            }
        } catch (Exception e) {
            // An exception here is only printed and no dialog appears; the button is re-enabled if
            // the reset lines above ran before the exception.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, WalletFragment.TAG);

        owner.progressBar.setVisibility(View.GONE);
        owner.proceedButton.setText("Proceed");
        owner.proceedButton.setEnabled(true);

        if (error != null) {
            AppUtils.showStatusDialog(owner.context, "Error", error, 0);
        }
    }
}
