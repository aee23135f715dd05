/*
 * Validates the net banking deposit form and, if it passes, sends a deposit request. The checks
 * run in order and stop at the first failure, each showing a snackbar. A bank must be chosen; the
 * amount must be present, positive and within 500 to 200000; and a PG charge item must be
 * selected. The request carries the amount, the payment mode id, a computed charge and a Bearer
 * header with the stored user token. The response goes to ProceedResponseHandler.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.model.PgCharge;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;

import java.util.HashMap;
import java.util.Objects;

public class DepositClickListener implements View.OnClickListener {
    public final NetBankingFragment fragment;

    @Override
    public void onClick(View v) {
        // Only one message is shown per click because the checks form an else-if chain. For
        // example, an amount of 0 reports "Please enter valid amount" and never reaches the
        // minimum check.
        boolean isValid = true;
        if (fragment.selectedBank == null) {
            isValid = false;
            fragment.showSnackbar("Please select bank");
        } else if (UiHelper.isTextEmptyTrimmed(NetBankingFragment.amountEdit)) {
            isValid = false;
            fragment.showSnackbar("Please enter amount");
        } else if (UiHelper.parseTrimmedInt(NetBankingFragment.amountEdit) <= 0) {
            isValid = false;
            fragment.showSnackbar("Please enter valid amount");
        } else if (UiHelper.parseTrimmedInt(NetBankingFragment.amountEdit) < 500) {
            isValid = false;
            fragment.showSnackbar("Minimum amount for topup is 500");
        } else if (UiHelper.parseTrimmedInt(NetBankingFragment.amountEdit) > 200000) {
            isValid = false;
            fragment.showSnackbar("Maximum limit 2 Lakh per transaction");
        } else if (fragment.selectedBankItem == null) {
            isValid = false;
            fragment.showSnackbar("Unable to proceed as PG charge not available");
        }
        if (isValid) {
            NetBankingFragment fragment = this.fragment;
            PgCharge pgCharge = fragment.selectedBankItem;
            Objects.requireNonNull(fragment);
            try {
                PreferenceStore preferenceStore = new PreferenceStore(fragment.context);
                String userToken = PreferenceStore.getUserToken();
                HashMap headers = new HashMap();
                headers.put("Authorization", "Bearer " + userToken);
                HashMap<String, String> params = new HashMap<>();
                // This parse succeeds at this point, because the checks above already parsed the
                // same trimmed text.
                int amount = Integer.parseInt(NetBankingFragment.amountEdit.getText().toString().trim());
                // For type PERCENT (in any case), pgCharge is taken as a percentage of the amount:
                // pgCharge = 1.5 on 1000 gives 15.0. Any other type uses pgCharge as a flat charge.
                double charge = pgCharge.pgChargeType.compareToIgnoreCase("PERCENT") == 0 ? (pgCharge.pgCharge / 100.0d) * amount : pgCharge.pgCharge;
                String body = RequestPayloads.depositRequestPayload(amount, pgCharge.paymentModeId, charge);
                String tag = NetBankingFragment.TAG;
                Log.e(tag, "makeDeposit Body: " + body);
                String url = AppConstants.DEPOSIT_URL;
                Log.e(tag, "mURL: " + url);
                // Sent with method code 1, empty query params and the Bearer header built above.
                ApiClient.request(fragment.context, url, 1, body, params, headers, new ProceedResponseHandler(fragment));
            } catch (Exception e) {
                // Any failure while building or sending the request is only printed, and the form
                // stays as it is.
                e.printStackTrace();
            }
        }
    }

    public DepositClickListener(NetBankingFragment fragment) {
        this.fragment = fragment;
    }
}
