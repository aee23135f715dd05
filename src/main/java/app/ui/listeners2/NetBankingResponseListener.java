/*
 * Handles the net-banking order response for NetBankingFragment. Both callbacks first clear the
 * progress bar and restore the Proceed button, so the form is usable again whatever happens next.
 * A success response yields an action URI; its order_id, the transaction ID and amount read from
 * the stored request body, and the bank code are passed to PaymentsActivity. A failure shows the
 * server's error message, and onError shows the raw error text in a status dialog.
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

import in.lorvitor.app.payment.PaymentsActivity;

public class NetBankingResponseListener implements ResponseListener {
    public final NetBankingFragment fragment;
    public final String requestBody;

    /**
     * The second argument is stored as requestBody. The transaction ID and amount parsers later
     * read it.
     */
    public NetBankingResponseListener(NetBankingFragment netBankingFragment, String requestBody) {
        fragment = netBankingFragment;
        this.requestBody = requestBody;
    }

    @Override
    public void onSuccess(String response) {
        try {
            // clear progress
            Log.e("onSuccessResponse: ", response);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.proceedButton.setText("Proceed");
            fragment.proceedButton.setEnabled(true);

            if (ResponseParser.isSuccessResponse(response)) {
                // get Uri data
                String uriText = ResponseParser.parseActionDataText(response);
                Uri uri = Uri.parse(uriText);
                uri.getAuthority();
                uri.getPath();
                uri.getScheme();
                uri.getQueryParameterNames();
                // getQueryParameter returns null when the URI has no order_id, and that null is
                // put into the extras as is.
                String orderId = uri.getQueryParameter("order_id");
                // Both values come from requestBody, not from the response.
                String transId = ResponseParser.parseTransactionId(requestBody);
                String amount = ResponseParser.getAmount(requestBody);

                // Go to the payments screen
                Intent intent = new Intent(fragment.context, PaymentsActivity.class);
                Bundle args = new Bundle();
                args.putString("OrderID", orderId);
                args.putString("TransactionID", transId);
                args.putString("Amount", amount);
                args.putString("Method", "netbanking");
                args.putString("Bank", fragment.selectedBank.bankCode);
                intent.putExtras(args);
                // The result comes back to the fragment's onActivityResult with request code 241.
                fragment.startActivityForResult(intent, 241);
            } else {
                // something went wrong - show error message
                String error = ResponseParser.getErrorMessage(response);
                // No dialog appears when the error message is null; the button has already been
                // reset above.
                if (error != null) AppUtils.showStatusDialog(fragment.context, "Error", error, 0);
            }
        } catch (Exception e) {
            // Exceptions are only printed; the progress bar and button were reset before parsing
            // began.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String response) {
        UiHelper.logErrorTwo("onErrorResponse: ", response, NetBankingFragment.TAG);
        // clear progress
        fragment.progressBar.setVisibility(View.GONE);
        fragment.proceedButton.setText("Proceed");
        fragment.proceedButton.setEnabled(true);

        if (response!=null) AppUtils.showStatusDialog(fragment.context, "Error", response, 0);
    }
}
