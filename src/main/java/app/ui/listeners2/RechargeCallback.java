/*
 * Handles the server reply to a recharge or sale request from RechargeFragment. Both callbacks
 * first call restoreForm, so the form is usable again whatever the outcome. A successful sale
 * reply then hands off to startCardSale, while other successes clear the inputs and show a success
 * dialog.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

/**
 * Reply to a recharge / sale request of RechargeFragment: the form is made usable again, the
 * server's message is shown, and after a success the amount and number are cleared.
 */
public class RechargeCallback implements ResponseListener {
    public final RechargeFragment fragment;

    public RechargeCallback(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The button label follows the mode: MODE_DTH gives "Pay", MODE_SALE gives "Proceed", and any
     * other mode gives "Recharge".
     */
    public final void restoreForm() {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.progressDialog.dismiss();
        fragment.payButton.setEnabled(true);
        fragment.payButton.setText(fragment.mode == RechargeFragment.MODE_DTH ? "Pay"
                : fragment.mode == RechargeFragment.MODE_SALE ? "Proceed" : "Recharge");
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", "response received");
            restoreForm();
            if (ResponseParser.isSuccessResponse(response)) {
                if (fragment.mode == RechargeFragment.MODE_SALE) {
                    // The return skips the recharge clearing and dialog; the sale path clears its
                    // own fields and leaves the subscriber id.
                    startCardSale(response);
                    return;
                }
                String message = ResponseParser.parseActionDataText(response);
                RechargeFragment.amountInput.setText("");
                fragment.mobileField.setText("");
                RechargeFragment.subscriberIdInput.setText("");
                fragment.referenceInput.setText("");
                AppUtils.showStatusDialog(fragment.context, "Success", message, 1);
            } else {
                String message = ResponseParser.getErrorMessage(response);
                // A failure reply without a message shows no dialog.
                if (message != null) {
                    AppUtils.showStatusDialog(fragment.context, "Failed", message, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The sale order is paid by card on the mPOS reader with the terminal login the server gave; its receipt follows. */
    public final void startCardSale(String response) throws org.json.JSONException {
        // A missing key throws JSONException, which onSuccess catches and prints, so no card sale
        // starts and the fields stay filled.
        org.json.JSONObject order = new org.json.JSONObject(response).getJSONObject("service_response_data").getJSONObject("action_data");
        // The amount is read before the field is cleared below; clearing first would start the
        // sale with an empty amount.
        String amount = RechargeFragment.amountInput.getText().toString().trim();
        new CardReceiptCallback(fragment, () -> { }).start(order.getString("user_name"), order.getString("password"), "SALE",
                order.getString("order_id"), amount);
        RechargeFragment.amountInput.setText("");
        fragment.mobileField.setText("");
        fragment.referenceInput.setText("");
    }

    @Override
    public void onError(String error) {
        UiHelper.logErrorTwo("onErrorResponse: ", error, RechargeFragment.TAG);
        restoreForm();
        // With a null error, only the form is restored.
        if (error != null) {
            AppUtils.showStatusDialog(fragment.context, "Error", error, 0);
        }
    }
}
