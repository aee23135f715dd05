/*
 * Validates the top-up amount entered in TopUpFragment and, if it passes, sends a deposit request.
 * A valid amount is a whole number from 500 to 200000, and a PG charge must be loaded. On success
 * the button is blanked and disabled and the progress bar shown. 400 ms later the service charge
 * is computed and the deposit body is posted to depositUrl with the user's bearer token, and the
 * reply goes to FetchResponseCallback.
 */
package app.ui.listeners2;

import app.ui.util.UiHelper;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.model.PgCharge;
import app.response.ApiClient;
import app.response.PreferenceStore;

import java.util.HashMap;

public class TopUpClickListener implements View.OnClickListener {
    public final TopUpFragment owner;

    public TopUpClickListener(TopUpFragment topUpFragment) {
        owner = topUpFragment;
    }

    @Override
    public void onClick(View view) {
        TopUpFragment fragment = owner;
        // valid stays true only if every check passes. Checks run in order, so only the first
        // failure's message is shown.
        boolean valid = true;
        // amountEdit is a static field on TopUpFragment, read here through the class rather than
        // through the instance.
        if (UiHelper.isTextEmptyTrimmed(TopUpFragment.amountEdit)) {
            fragment.showSnackbar("Please enter amount");
            valid = false;
        } else if (UiHelper.textAsDouble(TopUpFragment.amountEdit) <= 0) {
            fragment.showSnackbar("Please enter valid amount");
            valid = false;
        } else if (UiHelper.textAsDouble(TopUpFragment.amountEdit) < 500) {
            fragment.showSnackbar("Minimum amount for topup is 500");
            valid = false;
        } else if (UiHelper.textAsDouble(TopUpFragment.amountEdit) > 200000) {
            fragment.showSnackbar("Maximum limit 2 Lakh per transaction");
            valid = false;
        } else if (UiHelper.textAsDouble(TopUpFragment.amountEdit) % 1 != 0) {
            fragment.showSnackbar("Please enter amount without decimals");
            valid = false;
        } else if (fragment.pgCharge == null) {
            fragment.showSnackbar("Unable to proceed as PG charge not available");
            valid = false;
        }
        if (valid) {
            // Clearing the text and disabling the button stop repeat taps while the request is
            // pending.
            owner.proceedButton.setText("");
            owner.proceedButton.setEnabled(false);
            UiHelper.setProgressVisibility(owner.progressBar, View.VISIBLE).postDelayed(new Runnable() {
                @Override
                public void run() {
                    TopUpFragment fragment = owner;
                    // pgCharge is read again inside the delayed task, so a value replaced during
                    // the 400 ms is the one used.
                    PgCharge pgCharge = fragment.pgCharge;
                    try {
                        new PreferenceStore(fragment.context);
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
                        HashMap<String, String> params = new HashMap<>();
                        // Parsed as int; decimal entries are rejected by the checks above.
                        int top_up_amount = Integer.parseInt(TopUpFragment.amountEdit.getText().toString().trim());
                        double chargeAmount = (double) top_up_amount;
                        double serviceCharge;
                        if (pgCharge.pgChargeType.compareToIgnoreCase("PERCENT") == 0)
                        {
                            // PERCENT takes pgCharge percent of the amount: 1.5 on 1000 gives
                            // 15.0. Any other type is a flat pgCharge.
                            serviceCharge = pgCharge.pgCharge/100.0 * chargeAmount;
                        }
                        else
                        {
                            // A flat charge ignores the amount: a pgCharge of 10 gives 10.0 on 500
                            // or on 200000.
                            serviceCharge = pgCharge.pgCharge;
                        }
                        // The body carries the whole amount, the charge's payment mode ID and the
                        // computed service charge.
                        String body = RequestPayloads.buildDepositRequest(top_up_amount, pgCharge.paymentModeId, serviceCharge);
                        Log.e(TopUpFragment.TAG, "makeDeposit Body: " + body);
                        String mURL = AppConstants.depositUrl;
                        Log.e(TopUpFragment.TAG, "mURL: " + mURL);
                        ApiClient.send(fragment.context, mURL, Request.Method.POST, body, params, headers, new FetchResponseCallback(fragment));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 400);
        }
    }
}
