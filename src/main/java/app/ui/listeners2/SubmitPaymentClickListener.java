/*
 * Validates the transfer form and, if it passes, looks up the recipient with a GET request whose
 * reply goes to TransferResponseCallback together with the amount and contact text. Validation
 * stops at the first failing field, sets its error and focuses it, and fields after it keep their
 * previous error state. The entered values are copied into the fragment before the request. The
 * progress bar is shown before the network check and is hidden here only on the no-network and
 * exception paths.
 */
package app.ui.listeners2;

import app.core.NetworkUtils;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.HashMap;

public class SubmitPaymentClickListener implements View.OnClickListener {
    public final TransferHomeFragment owner;
    public SubmitPaymentClickListener(TransferHomeFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        boolean formValid;

        if (UiHelper.isTextEmptyRaw(owner.mobileOrEmailInput)) {
            owner.mobileOrEmailInput.setError("Please enter mobile number/email id");
            owner.mobileOrEmailInput.requestFocus();
            formValid = false;
        } else {
            owner.mobileOrEmailInput.setError(null);

            if (UiHelper.isTextEmptyRaw(owner.amountInput)) {
                owner.amountInput.setError("Please enter amount");
                owner.amountInput.requestFocus();
                formValid = false;
            } else {
                // The range is inclusive: 100 and 100000 pass, while 99.99 and 100000.01 fail with
                // the same message.
                double amount = UiHelper.textAsDouble(owner.amountInput);
                if (amount < 100) {
                    owner.amountInput.setError("Amount must be 100 to 100000");
                    owner.amountInput.requestFocus();
                    formValid = false;
                } else if (amount > 100000) {
                    owner.amountInput.setError("Amount must be 100 to 100000");
                    owner.amountInput.requestFocus();
                    formValid = false;
                } else {
                    owner.amountInput.setError(null);
                    formValid = true;
                }
            }
        }

        if (formValid) {
            // The untrimmed text is stored and sent, so the amount is checked as a number but
            // passed on as the entered string.
            owner.mobileOrEmail = owner.mobileOrEmailInput.getText().toString();
            owner.amount = owner.amountInput.getText().toString();
            String mobileOrEmail = owner.mobileOrEmail;
            String amount = owner.amount;
            try {
                PreferenceStore preferenceStore = new PreferenceStore(owner.context);

                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + preferenceStore.getUserToken());
                HashMap<String, String> params = new HashMap<>();
                // The contact text is appended to the recipient URL exactly as entered.
                String mURL = AppConstants.TRANSFER_RECIPIENT_URL + mobileOrEmail;
                Log.e(TransferHomeFragment.TAG, "mURL: " + mURL);
                owner.progressBar.setVisibility(View.VISIBLE);
                if (NetworkUtils.isNetworkAvailable(owner.context)) {
                    ApiClient.request(owner.context, mURL, Request.Method.GET,
                            "", params, headers, new TransferResponseCallback(owner, amount, mobileOrEmail));
                } else {
                    Context context = owner.context;
                    AppUtils.showStatusDialog(context, context.getResources().getString(R.string.no_internet),
                            "Please check your internet settings", 0);
                    owner.progressBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If the exception has no message, the dialog receives a null message.
                AppUtils.showStatusDialog(owner.context, "Error", e.getMessage(), 0);
                owner.progressBar.setVisibility(View.GONE);
            }
        }
    }
}
