/*
 * Sends the OTP to check the cash-deposit beneficiary. run reads the trimmed PIN and builds the
 * payload from the owner's mobile number, account number and amount, three nulls and the OTP. It
 * posts that payload with the bearer token and hands the reply to BeneficiaryResponseHandler. If
 * any step throws, the progress bar is hidden and the button reads "Verify" again.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import java.util.HashMap;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.response.ApiClient;
import app.response.PreferenceStore;

/**
 * Sends the typed OTP to check the beneficiary of the cash deposit. BeneficiaryResponseHandler
 * takes the answer; if the request cannot be built, the Verify button comes back.
 */
public final class ClearOtpRunnable implements Runnable {

    public final CashDepositOtpFragment owner;

    public ClearOtpRunnable(CashDepositOtpFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            new PreferenceStore(owner.context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String otp = owner.pinView.getText().toString().trim();
            String body = RequestPayloads.cashDepositOtpPayload(owner.mobileNumber, owner.accountNumber, owner.amount,
                    null, null, null, otp);
            // Logs only the body length, or 0 when the payload is null.
            Log.e(CashDepositOtpFragment.TAG, "mRequestBody length: " + (body == null ? 0 : body.length()));
            String url = AppConstants.CASH_DEPOSIT_BENEFICIARY_URL;
            Log.e(CashDepositOtpFragment.TAG, "mURL: " + url);
            // Method 1 with the built body.
            ApiClient.sendRequest(owner.context, url, 1, body, params, headers, new BeneficiaryResponseHandler(owner));
        } catch (Exception e) {
            e.printStackTrace();
            owner.progressBar.setVisibility(View.GONE);
            owner.verifyButton.setText("Verify");
        }
    }
}
