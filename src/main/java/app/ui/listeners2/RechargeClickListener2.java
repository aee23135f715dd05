/*
 * Validates RechargeFragment's recharge form and sends the recharge request. The checks run in
 * order: mobile, operator, circle, amount present, amount above zero, and the first failure shows
 * its message and stops. If all pass, the button is blanked and disabled and the progress bar
 * shown; 400 ms later a POST carrying the body from RequestPayloads goes to the recharge URL with
 * the bearer token, and RechargeCallback handles the reply.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import com.android.volley.Request;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.response.ApiClient;
import app.response.PanValidator;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;
import in.co.gurupay.R;

import java.util.HashMap;

public class RechargeClickListener2 implements View.OnClickListener {
    public final RechargeFragment fragment;

    public RechargeClickListener2(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean isValid;
        if (!PanValidator.isValidMobile(fragment.mobileField.getText().toString().trim())) {
            fragment.showMessage("Please enter valid mobile");
            isValid = false;
        } else if (RechargeFragment.selectedOperator == null) {
            fragment.showMessage("Select operator");
            isValid = false;
        } else if (RechargeFragment.selectedCircle == null) {
            fragment.showMessage("Select circle");
            isValid = false;
        } else if (UiHelper.isTextEmptyTrimmed(RechargeFragment.amountField)) {
            fragment.showMessage("Please enter amount");
            isValid = false;
        } else if (UiHelper.parseTrimmedInt(RechargeFragment.amountField) > 0) {
            isValid = true;
        } else {
            fragment.showMessage("Please enter valid amount");
            isValid = false;
        }

        if (isValid) {
            // clear and disable the button while the loader is shown
            fragment.rechargeButton.setText("");
            fragment.rechargeButton.setEnabled(false);
            // The returned view posts the request after 400 ms, so the loader appears before the
            // work starts.
            UiHelper.setProgressVisibility(fragment.progressBar, View.VISIBLE).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Only the store's construction happens here; the token is read through
                        // the static getter.
                        new PreferenceStore(fragment.context);
                        HashMap<String, String> requestHeaders = new HashMap<>();
                        requestHeaders.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
                        HashMap<String, String> requestParams = new HashMap<>();
                        // The amount is parsed again with Integer.parseInt, and if that rejects
                        // the text the exception reaches the catch below.
                        String body = RequestPayloads.rechargePayload(
                                Integer.parseInt(RechargeFragment.amountField.getText().toString().trim()),
                                fragment.mobileField.getText().toString().trim(),
                                RechargeFragment.selectedOperator.operatorId,
                                RechargeFragment.selectedCircle.circleId,
                                "app", "Mobile");
                        Log.e(RechargeFragment.TAG, "makeRecharge Body: " + body);
                        String mURL = AppConstants.RECHARGE_URL;
                        Log.e(RechargeFragment.TAG, "mURL: " + mURL);
                        // The empty params map adds no form parameters, because the data travels
                        // in the body string.
                        ApiClient.request(fragment.context, mURL, Request.Method.POST, body, requestParams, requestHeaders,
                                new RechargeCallback(fragment));
                    } catch (Exception e) {
                        // A failure while building or sending the request restores the form as an error reply does.
                        e.printStackTrace();
                        new RechargeCallback(fragment).onError(fragment.context.getString(R.string.something_wrong));
                    }
                }
            }, 400);
        }
    }
}
