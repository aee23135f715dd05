/*
 * Handles the recipient lookup reply and then carries out the transfer, holding the form owner
 * plus the amount and mobileOrEmail captured when the lookup was sent. onSuccess reads the
 * recipient object from the reply's data, names it by first and last name and, on Okay, passes its
 * user_id to sendTransfer. sendTransfer posts the recipient id and amount with the user's bearer
 * token, and a done transfer empties both inputs. Failures of either request end in onError, which
 * hides the progress bar and shows the error text when there is one.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;

import java.util.HashMap;

import org.json.JSONObject;

import app.response.ApiClient;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

/**
 * Reply to the wallet transfer recipient lookup (SubmitPaymentClickListener). The progress bar is
 * hidden; the recipient the server found for mobileOrEmail is shown by name with the amount, and
 * Okay sends the transfer of the amount to that recipient. A refusal or failed request is shown as
 * an error.
 */
public class TransferResponseCallback implements ResponseListener {
    /** Moves the amount from the user's wallet to the recipient's (body: user_id, amount). */
    public static final String TRANSFER_URL = "https://payments.example/api/wallet/transfer";

    public final TransferHomeFragment owner;
    /**
     * Captured at lookup time, so edits to the form while the dialog is open do not change what is
     * sent.
     */
    public final String amount;
    public final String mobileOrEmail;

    public TransferResponseCallback(TransferHomeFragment owner, String amount, String mobileOrEmail) {
        this.owner = owner;
        this.amount = amount;
        this.mobileOrEmail = mobileOrEmail;
    }

    @Override
    public void onSuccess(String response) {
        owner.progressBar.setVisibility(View.GONE);
        try {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                // The data text is parsed as a JSON object; data that is not an object throws and
                // is only printed, the progress bar already hidden.
                JSONObject recipient = new JSONObject(ResponseParser.parseActionDataText(response));
                // optString gives an empty string for a missing key, and trim below drops the
                // stray space: a first name "A" with no last name shows as "A".
                String name = recipient.optString("first_name") + " " + recipient.optString("last_name");
                new AlertDialog.Builder(owner.context).setTitle("Recipient")
                        .setMessage(name.trim() + " (" + mobileOrEmail + ")\nAmount: " + amount)
                        .setPositiveButton("Okay", (dialog, which) -> sendTransfer(recipient.optString("user_id")))
                        .setNegativeButton("Cancel", null).show();
            } else {
                String errorMessage = ResponseParser.getErrorMessage(response);
                // A refusal without an error message shows nothing; the progress bar is already
                // hidden.
                if (errorMessage != null) {
                    AppUtils.showStatusDialog(owner.context, "Error", errorMessage, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Sends the transfer; the server's answer is shown, and a done transfer empties the form. */
    public final void sendTransfer(String recipientId) {
        owner.progressBar.setVisibility(View.VISIBLE);
        try {
            new PreferenceStore(owner.context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            // amount goes as the string captured at lookup, not as a number.
            String body = new JSONObject().put("user_id", recipientId).put("amount", amount).toString();
            ApiClient.request(owner.context, TRANSFER_URL, Request.Method.POST, body, new HashMap<String, String>(), headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    owner.progressBar.setVisibility(View.GONE);
                    if (ResponseParser.isSuccessResponse(response)) {
                        owner.mobileOrEmailInput.setText("");
                        owner.amountInput.setText("");
                        // The success dialog's message is the reply's data text.
                        AppUtils.showStatusDialog(owner.context, "Success", ResponseParser.parseActionDataText(response), 1);
                    } else {
                        String errorMessage = ResponseParser.getErrorMessage(response);
                        AppUtils.showStatusDialog(owner.context, "Error", errorMessage != null ? errorMessage : "Transfer failed", 0);
                    }
                }

                @Override
                public void onError(String error) {
                    // Network failures of the transfer reuse the lookup's error path, which also
                    // hides the progress bar.
                    TransferResponseCallback.this.onError(error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // JSON or request setup errors hide the bar here, as no reply handler will.
            owner.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, TransferHomeFragment.TAG);
        owner.progressBar.setVisibility(View.GONE);
        // A null error is only logged.
        if (error != null) {
            AppUtils.showStatusDialog(owner.context, "Error", error, 0);
        }
    }
}
