package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import java.util.HashMap;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.response.ApiClient;
import app.response.PreferenceStore;

/**
 * Sends the cash deposit itself: the customer's mobile, account and amount, the ids the
 * beneficiary check returned and the typed OTP. DepositResponseCallback2 takes the answer; if the
 * request cannot be built, the Deposit button comes back.
 */
public final class DepositVerifyTask implements Runnable {

    public final CashDepositOtpFragment owner;

    public DepositVerifyTask(CashDepositOtpFragment owner) {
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
                    owner.transactionId, owner.vendorTransactionId, owner.cdPkId, otp);
            Log.e(CashDepositOtpFragment.TAG, "mRequestBody length: " + body.length());
            String url = AppConstants.CASH_DEPOSIT_URL;
            Log.e(CashDepositOtpFragment.TAG, "mURL: " + url);
            ApiClient.sendRequest(owner.context, url, 1, body, params, headers, new DepositResponseCallback2(owner));
        } catch (Exception e) {
            e.printStackTrace();
            owner.depositProgressBar.setVisibility(View.GONE);
            owner.depositVerifyButton.setText("Deposit");
        }
    }
}
