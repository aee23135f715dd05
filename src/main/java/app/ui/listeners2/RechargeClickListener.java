/*
 * Validates the DTH recharge form held in RechargeFragment's static fields, then posts a recharge
 * request with the stored bearer token. Checks stop at the first failure and report it through
 * fragment.showError. The rules are a subscriber id of at least 8 trimmed characters, a chosen
 * operator, a non-empty amount and an amount above 0. On valid input the pay button is blanked and
 * disabled and the progress bar is shown. The request is sent 400 ms later, and RechargeCallback
 * handles both the reply and a failure to send.
 */
package app.ui.listeners2;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;
import in.co.gurupay.R;

import java.util.HashMap;

public class RechargeClickListener implements View.OnClickListener {

    public final RechargeFragment fragment;

    public RechargeClickListener(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        boolean valid;
        if (UiHelper.textLengthTrimmed(RechargeFragment.subscriberIdInput) < 8) {
            fragment.showError("Please enter valid subscriber id");
            valid = false;
        } else if (RechargeFragment.selectedOperator == null) {
            fragment.showError("Select operator");
            valid = false;
        } else if (UiHelper.isTextEmptyTrimmed(RechargeFragment.amountInput)) {
            fragment.showError("Please enter amount");
            valid = false;
        } else if (UiHelper.parseTrimmedInt(RechargeFragment.amountInput) > 0) {
            valid = true;
        } else {
            fragment.showError("Please enter valid amount");
            valid = false;
        }

        if (valid) {
            // Clearing and disabling the button blocks repeat taps. Only the reply or a failure
            // to send it enables it again.
            fragment.payButton.setText("");
            fragment.payButton.setEnabled(false);

            Handler handler = UiHelper.setProgressVisibility(fragment.progressBar, View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A PreferenceStore is built with the fragment's context before the static
                        // token is read.
                        new PreferenceStore(fragment.context);
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("Authorization", "Bearer " + PreferenceStore.getToken());
                        HashMap<String, String> params = new HashMap<>();
                        // The amount is parsed again from the trimmed field; 0, "app" and "DTH" go
                        // into the payload as fixed values.
                        String body = RequestPayloads.rechargePayload(
                                Integer.parseInt(RechargeFragment.amountInput.getText().toString().trim()),
                                RechargeFragment.subscriberIdInput.getText().toString().trim(),
                                RechargeFragment.selectedOperator.operatorId, 0, "app", "DTH");
                        String tag = RechargeFragment.TAG;
                        Log.e(tag, "makeRecharge Body: " + body);
                        String url = AppConstants.rechargeUrl;
                        Log.e(tag, "mURL: " + url);
                        // The params map stays empty; only the Authorization header and the body
                        // carry data.
                        ApiClient.post(fragment.context, url, Request.Method.POST, body, params, headers, new RechargeCallback(fragment));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception while building or sending goes to a new RechargeCallback's
                        // onError with the generic message, the same path a failed reply takes.
                        new RechargeCallback(fragment).onError(fragment.context.getString(R.string.something_wrong));
                    }
                }
            }, 400);
        }
    }
}
